/*
 * Draws a day of blood pressure readings as vertical bars on a fixed grid. setBPData turns each
 * reading into a minute of the day and its two pressures, stores them and asks for a redraw.
 * onDraw lays out a left label column and a bottom hour row, then draws the grid, the hour labels
 * and one bar per stored reading.
 */
package com.tellatra.baoswatch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.tellatra.baoswatch.bean.BPBean;
import com.tellatra.pigLollipop.R;

import java.util.Calendar;

import java.util.ArrayList;
import java.util.List;

/**
 * A day's blood pressure readings: for each, a bar at its time of day (0:00 to 24:00) reaching
 * from the diastolic to the systolic value on a 40..200 mmHg scale.
 */
public class AccumulationView extends View {

    private static final float MIN = 40f;
    private static final float MAX = 200f;
    private static final int[] GRID = {60, 100, 140, 180};

    /** Readings as {minute of the day, systolic, diastolic}. */
    private final List<float[]> readings = new ArrayList<>();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AccumulationView(Context context) {
        this(context, null);
    }

    public AccumulationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(ContextCompat.getColor(context, R.color.view_level_top));
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
        gridPaint.setColor(ContextCompat.getColor(context, R.color.view_track));
        textPaint.setColor(ContextCompat.getColor(context, R.color.view_text_gray));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    /** Shows these readings, each at its time of day. */
    public void setBPData(List<BPBean> list) {
        // Clearing first makes each call replace the shown readings rather than add to them; an
        // empty list leaves only the grid.
        readings.clear();
        Calendar c = Calendar.getInstance();
        for (BPBean bp : list) {
            c.setTime(bp.getDate());
            // Seconds are dropped, so 14:35:50 becomes minute 875 of the day, read in the device's
            // default time zone.
            readings.add(new float[]{c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE), bp.getSbp(), bp.getDbp()});
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The left column is as wide as the widest grid label plus a space; the right margin of
        // half of "24:00" lets the last hour label, centred on the right edge, fit.
        float labelWidth = textPaint.measureText("200 ");
        float labelHeight = textPaint.getTextSize() * 1.5f;
        float left = labelWidth;
        float width = getWidth() - labelWidth - textPaint.measureText("24:00") / 2f;
        // Starting the plot one bar stroke down keeps the round cap of a bar at 200 mmHg inside
        // the view.
        float top = barPaint.getStrokeWidth();
        float height = getHeight() - labelHeight - top;
        for (int value : GRID) {
            // Values map linearly from the base line up: with height 160, 100 mmHg lies (100 - 40)
            // / 160 * 160 = 60 px above it.
            float y = top + height - (value - MIN) / (MAX - MIN) * height;
            canvas.drawLine(left, y, left + width, y, gridPaint);
            canvas.drawText(String.valueOf(value), 0, y + textPaint.getTextSize() / 3f, textPaint);
        }
        canvas.drawLine(left, top + height, left + width, top + height, gridPaint);
        // Centre alignment for the hour labels is set back to LEFT after them, since the same
        // paint draws the grid labels from x 0 on the next onDraw.
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int hour = 0; hour <= 24; hour += 6) {
            canvas.drawText(hour + ":00", left + width * hour / 24f, getHeight() - textPaint.getTextSize() / 3f, textPaint);
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (float[] reading : readings) {
            // Minute 720 (12:00) lands halfway across the plot.
            float x = left + width * reading[0] / (24 * 60);
            // Clamped so that, for example, a systolic 230 draws at the top line rather than above
            // the view.
            float ySbp = top + height - (clamp(reading[1]) - MIN) / (MAX - MIN) * height;
            float yDbp = top + height - (clamp(reading[2]) - MIN) / (MAX - MIN) * height;
            canvas.drawLine(x, yDbp, x, ySbp, barPaint);
        }
    }

    /**
     * Pins a pressure to the 40..200 mmHg scale.
     */
    private static float clamp(float value) {
        return Math.max(MIN, Math.min(MAX, value));
    }
}
