/*
 * Builds a row of sleep bars, one equal-width child view per day. setData only stores the days,
 * the width and the type; nothing changes on screen until setView. setView finds the largest daily
 * total, picks each column's label and adds one DayBar per day. Each DayBar draws its label at the
 * bottom and stacks the day's segments upward, all scaled by that shared largest total so the
 * columns compare.
 */
package com.tellatra.baoswatch.view.LinChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.tellatra.pigLollipop.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The week or month sleep chart: one column per day, each a bar of that day's sleep segments
 * stacked in their colours (awake, light, deep), all to one scale, with the weekday (week) or
 * the day of the month (month) under it. setData takes the days, setView draws them.
 */
public class LinChartLayout extends LinearLayout {

    private final List<SleepLineChartData> days = new ArrayList<>();
    /**
     * Used only to size the bars, as half of each day's equal share.
     */
    private int width;
    /** 0 week, 1 month. */
    private int type;

    public LinChartLayout(Context context) {
        this(context, null);
    }

    public LinChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * @param width the width the chart may take, in pixels
     * @param type  0 for a week, 1 for a month
     */
    public void setData(List<SleepLineChartData> data, int width, int type) {
        // The days are copied into the chart's own list, so later changes to the caller's list do
        // not reach the chart until setData is called again.
        days.clear();
        days.addAll(data);
        this.width = width;
        this.type = type;
    }

    /** Replaces the columns by those of the last data. */
    public void setView() {
        removeAllViews();
        // The scale is the largest day's total, so the tallest day fills the plot height; if every
        // day totals zero, each DayBar draws only its label.
        float max = 0;
        for (SleepLineChartData day : days) {
            max = Math.max(max, total(day));
        }
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        int firstDay = Calendar.getInstance().getFirstDayOfWeek();
        for (int i = 0; i < days.size(); i++) {
            String label;
            if (type == 0) {
                // getShortWeekdays is indexed 1..7 from Sunday, so the column index is shifted by
                // the locale's first weekday: with Monday first (2), column 0 reads index 2 and
                // column 6 wraps to index 1, Sunday.
                label = weekdays[(firstDay - 1 + i) % 7 + 1];
            } else {
                // Month columns label only day 1 and every fifth day (5, 10, 15, ...) to keep the
                // text from crowding.
                label = i == 0 || (i + 1) % 5 == 0 ? String.valueOf(i + 1) : "";
            }
            // For example, 700 px over 7 days gives a 50 px bar, half of each 100 px share.
            float barWidth = days.isEmpty() ? 0 : width / (float) days.size() / 2f;
            // Zero width with weight 1 gives every column the same share of the row.
            addView(new DayBar(getContext(), days.get(i), max, label, barWidth),
                    new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /** Minutes of the day's bar: its segments', else its sleep time. */
    static float total(SleepLineChartData day) {
        float sum = 0;
        if (day.sleepData != null) {
            for (SleepData segment : day.sleepData) {
                sum += segment.subTime;
            }
        }
        // A day with no segments, or segments that add to zero, falls back to its sleep time.
        return sum > 0 ? sum : day.sleepTime;
    }

    private static final class DayBar extends View {
        private final SleepLineChartData day;
        private final float max;
        private final String label;
        private final float barWidth;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] modeColors;

        DayBar(Context context, SleepLineChartData day, float max, String label, float barWidth) {
            super(context);
            this.day = day;
            this.max = max;
            this.label = label;
            this.barWidth = barWidth;
            modeColors = new int[]{
                    ContextCompat.getColor(context, R.color.view_sleep_awake),
                    ContextCompat.getColor(context, R.color.view_sleep_light),
                    ContextCompat.getColor(context, R.color.view_sleep_deep),
                    ContextCompat.getColor(context, R.color.view_text_gray)};
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(modeColors[3]);
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float labelHeight = textPaint.getTextSize() * 1.5f;
            float chartHeight = getHeight() - labelHeight;
            float cx = getWidth() / 2f;
            // Bars never exceed 80 percent of the column, should the stored width be larger than
            // the laid-out share.
            float half = Math.min(barWidth, getWidth() * 0.8f) / 2f;
            canvas.drawText(label, cx, getHeight() - textPaint.getTextSize() / 3f, textPaint);
            if (max <= 0) {
                return;
            }
            // Segments stack from the base of the plot upward in list order, each starting where
            // the previous one ended.
            float bottom = chartHeight;
            float sum = 0;
            if (day.sleepData != null) {
                for (SleepData segment : day.sleepData) {
                    sum += segment.subTime;
                }
            }
            if (sum > 0) {
                for (SleepData segment : day.sleepData) {
                    // With max 480 and a 200 px plot, a 120-minute segment is 50 px tall.
                    float h = segment.subTime / max * chartHeight;
                    int mode = segment.sleepMode;
                    // Any mode outside the colour table draws grey, the same as mode 3.
                    paint.setColor(modeColors[mode >= 0 && mode < modeColors.length ? mode : 3]);
                    canvas.drawRect(cx - half, bottom - h, cx + half, bottom, paint);
                    bottom -= h;
                }
            } else if (day.sleepTime > 0) {
                paint.setColor(modeColors[1]);
                canvas.drawRect(cx - half, bottom - day.sleepTime / max * chartHeight, cx + half, bottom, paint);
            }
        }
    }
}
