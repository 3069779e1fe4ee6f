/*
 * setPercent stores the share and invalidates, and onDraw paints two rounded rectangles with the
 * same corner radius. The first is the full-width track. The second is the progress, which reuses
 * the same RectF with only its right edge pulled in.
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
 * A flat bar filled to a share of its width: value against goal, e.g. 0.65 fills 65 %. Values
 * past 1 fill it all; negative or not-a-number values leave it empty.
 */
public class ProgressBar extends View {

    private float percent;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int trackColor;
    private final int progressColor;

    public ProgressBar(Context context) {
        this(context, null);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackColor = ContextCompat.getColor(context, R.color.view_track);
        progressColor = ContextCompat.getColor(context, R.color.view_accent);
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes both ends fully round.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(trackColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Comparisons with NaN are false, so NaN falls through to 0. A value of 1.3 becomes 1, and
        // -0.2 becomes 0.
        float share = percent > 1f ? 1f : (percent > 0f ? percent : 0f);
        if (share > 0f) {
            // The left, top and bottom edges stay as set for the track. A width of 300 at 0.65
            // gives a right edge at 195.
            rect.right = getWidth() * share;
            paint.setColor(progressColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
