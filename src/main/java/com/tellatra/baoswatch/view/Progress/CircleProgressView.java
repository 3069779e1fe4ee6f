/*
 * Setters store the value or the maximum and call invalidate, and onDraw does all the geometry
 * again on each frame from the view's current size. It draws the full track circle first, then
 * draws the progress arc over it in the accent colour. No shape is cached between frames except
 * the reused Paint and RectF.
 */
package com.tellatra.baoswatch.view.Progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.tellatra.pigLollipop.R;

/**
 * A ring filled from the top to the share value / maxValue of its turn (a whole turn at most). The
 * sign of the value gives the direction: a negative value fills anticlockwise.
 */
public class CircleProgressView extends View {

    private float value;
    private float maxValue = 100f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int trackColor;
    private final int progressColor;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackColor = ContextCompat.getColor(context, R.color.view_track);
        progressColor = ContextCompat.getColor(context, R.color.view_accent);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public float getValue() {
        return value;
    }

    public float getMaxValue() {
        return maxValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the smaller side, but never under 4 px. A 200 x 120 view gets
        // 12 px, and a 30 x 30 view gets 4 px.
        float stroke = Math.max(4f, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStrokeWidth(stroke);
        // The oval is inset by half the stroke so that the stroke's outer edge stays inside the
        // view.
        rect.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(trackColor);
        canvas.drawArc(rect, 0, 360, false, paint);
        // A zero or negative maximum stops the division below, and a zero value leaves only the
        // track.
        if (maxValue <= 0 || value == 0) return;
        // Value 25 of 100 gives 90 degrees. Value 150 gives 540, which is clamped to 360. Value
        // -50 gives -180.
        float sweep = Math.max(-360f, Math.min(360f, 360f * value / maxValue));
        paint.setColor(progressColor);
        // Canvas angles run clockwise from three o'clock, so -90 is the top.
        canvas.drawArc(rect, -90, sweep, false, paint);
    }
}
