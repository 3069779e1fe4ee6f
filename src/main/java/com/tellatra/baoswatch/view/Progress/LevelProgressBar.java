package com.tellatra.baoswatch.view.Progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.tellatra.baoswatch.bean.SleepChart;
import com.tellatra.pigLollipop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar of four level zones (low, normal, high, very high) with a marker at the current value on a
 * 0..100 scale, clamped to the ends. For blood pressure it marks the span from the diastolic to
 * the systolic value on a 40..200 mmHg scale instead.
 */
public class LevelProgressBar extends View {

    private static final float BP_MIN = 40f;
    private static final float BP_MAX = 200f;

    private final int[] zoneColors;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /** Marked span on the 0..100 scale; a single value when both ends are equal. */
    private float from;
    private float to;
    /** Sleep segments drawn across the whole bar in place of the zones; none when empty. */
    private final List<SleepChart> sleepList = new ArrayList<>();

    public LevelProgressBar(Context context) {
        this(context, null);
    }

    public LevelProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoneColors = new int[]{
                ContextCompat.getColor(context, R.color.view_level_low),
                ContextCompat.getColor(context, R.color.view_level_mid),
                ContextCompat.getColor(context, R.color.view_level_high),
                ContextCompat.getColor(context, R.color.view_level_top)};
    }

    /** Puts the marker at x on the 0..100 scale. */
    public void setCurrX(int x) {
        from = clamp(x);
        to = from;
        invalidate();
    }

    /** Marks the blood pressure span, diastolic to systolic, in mmHg. */
    public void setCurrXBP(int dbp, int sbp) {
        from = clamp((dbp - BP_MIN) / (BP_MAX - BP_MIN) * 100f);
        to = clamp((sbp - BP_MIN) / (BP_MAX - BP_MIN) * 100f);
        invalidate();
    }

    /** Draws the night's segments in order, each as wide as its share of the minutes, in its colour. */
    public void setSleepList(List<SleepChart> list) {
        sleepList.clear();
        if (list != null) sleepList.addAll(list);
        invalidate();
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(100f, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!sleepList.isEmpty()) {
            int total = 0;
            for (SleepChart c : sleepList) total += Math.max(0, c.getSubTime());
            float x = 0;
            paint.setStyle(Paint.Style.FILL);
            for (SleepChart c : sleepList) {
                float w = total == 0 ? 0 : getWidth() * Math.max(0, c.getSubTime()) / (float) total;
                paint.setColor(c.getColor());
                canvas.drawRect(x, 0, x + w, getHeight(), paint);
                x += w;
            }
            return;
        }
        float markerRadius = getHeight() / 2f;
        float left = markerRadius;
        float width = getWidth() - 2 * markerRadius;
        float top = getHeight() / 3f;
        float bottom = getHeight() * 2f / 3f;
        float zone = width / zoneColors.length;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < zoneColors.length; i++) {
            paint.setColor(zoneColors[i]);
            canvas.drawRect(left + zone * i, top, left + zone * (i + 1), bottom, paint);
        }
        float x1 = left + width * from / 100f;
        float x2 = left + width * to / 100f;
        paint.setColor(0xFFFFFFFF);
        if (x2 > x1) {
            rect.set(x1, top - markerRadius / 3f, x2, bottom + markerRadius / 3f);
            canvas.drawRoundRect(rect, markerRadius / 3f, markerRadius / 3f, paint);
        }
        canvas.drawCircle(x1, getHeight() / 2f, markerRadius * 0.8f, paint);
        if (x2 != x1) {
            canvas.drawCircle(x2, getHeight() / 2f, markerRadius * 0.8f, paint);
        }
    }
}
