/*
 * Draws a ring button whose look depends only on the progress field: zero shows a down arrow
 * inside a track ring, and any positive value shows an accent arc from twelve o'clock plus the
 * percentage. setProgress and reset change the field and ask for a redraw.
 */
package com.tellatra.baoswatch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.tellatra.pigLollipop.R;

/**
 * A round download button: a down arrow in a ring while nothing is loading; once progress is set
 * the ring fills clockwise to it and the percentage replaces the arrow. reset() brings back the
 * arrow.
 */
public class ArrowDownloadButton extends View {

    private int progress;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int trackColor;
    private final int accentColor;

    public ArrowDownloadButton(Context context) {
        this(context, null);
    }

    public ArrowDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackColor = ContextCompat.getColor(context, R.color.view_track);
        accentColor = ContextCompat.getColor(context, R.color.view_accent);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(accentColor);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /** Progress in percent, 0..100. */
    public void setProgress(int progress) {
        // Out-of-range values are pinned: 150 becomes 100 and -5 becomes 0, so setProgress(0)
        // looks the same as reset().
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void reset() {
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Taking a full stroke off the smaller half-size keeps the whole ring, whose stroke
        // straddles the radius, inside the view.
        float radius = Math.min(cx, cy) - stroke;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // One paint draws both the track and the arc, so its colour is set before each.
        ringPaint.setColor(trackColor);
        canvas.drawOval(oval, ringPaint);
        ringPaint.setColor(accentColor);
        if (progress > 0) {
            // Starts at -90 degrees (12 o'clock); 25 percent sweeps 25 * 3.6 = 90 degrees, to 3
            // o'clock.
            canvas.drawArc(oval, -90, progress * 3.6f, false, ringPaint);
            // Ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down to centre the text vertically on cy.
            canvas.drawText(progress + "%", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
        } else {
            // With radius 30 the arm is 15: the shaft runs from cy - 15 to cy + 15, and the two
            // head strokes start 10 px to each side and 5 px below centre, meeting at the tip.
            float arm = radius / 2f;
            canvas.drawLine(cx, cy - arm, cx, cy + arm, ringPaint);
            canvas.drawLine(cx - arm / 1.5f, cy + arm / 3f, cx, cy + arm, ringPaint);
            canvas.drawLine(cx + arm / 1.5f, cy + arm / 3f, cx, cy + arm, ringPaint);
        }
    }
}
