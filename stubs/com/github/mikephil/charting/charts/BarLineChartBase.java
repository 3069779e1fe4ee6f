// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting.charts.BarLineChartBase): a chart with an
// x axis and left and right y axes; it maps values into the plot area and draws the axes, their labels
// and grid lines. No zooming or dragging.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    protected final RectF mContent = new RectF();
    protected int mMaxVisibleCount = 100;
    private boolean mPinchZoom;
    private boolean mScaleXEnabled = true;
    private boolean mDrawGridBackground;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Values are written on the chart only while it has fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    /** Kept only: the stand-in does not zoom. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    /** Kept only: the stand-in does not zoom. */
    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Half the room the x axis keeps beyond the first and last x value. */
    protected float getXPadding() {
        return 0f;
    }

    protected float px(float x) {
        return mContent.left + (x - mXAxis.mAxisMinimum) / mXAxis.mAxisRange * mContent.width();
    }

    /**
     * Every data set is placed by the left axis here; the library places each set by the axis it
     * depends on, so a set tied to the right axis follows that axis' range there.
     */
    protected float py(float y) {
        return mContent.bottom - (y - mAxisLeft.mAxisMinimum) / mAxisLeft.mAxisRange * mContent.height();
    }

    protected boolean drawValuesOf(IDataSet<?> set) {
        return set.isDrawValuesEnabled() && mData.getEntryCount() < mMaxVisibleCount;
    }

    /** Draws the data sets into mContent. */
    protected abstract void drawData(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawNoData(canvas)) return;
        mData.notifyDataChanged();
        boolean empty = mData.getEntryCount() == 0;
        mXAxis.calculate(empty ? 0f : mData.getXMin() - getXPadding(), empty ? 0f : mData.getXMax() + getXPadding());
        mAxisLeft.calculate(empty ? 0f : mData.getYMin(), empty ? 0f : mData.getYMax());
        mAxisRight.calculate(empty ? 0f : mData.getYMin(), empty ? 0f : mData.getYMax());

        float left = dp(8), top = dp(8), right = getWidth() - dp(8), bottom = getHeight() - dp(8) - legendHeight();
        left += labelRoom(mAxisLeft);
        right -= labelRoom(mAxisRight);
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        boolean xBottom = pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED;
        boolean xTop = pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED;
        float xLabelHeight = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? dp(mXAxis.getTextSize()) + dp(4) : 0f;
        if (xBottom) bottom -= xLabelHeight;
        if (xTop) top += xLabelHeight;
        mContent.set(left, top, right, bottom);
        if (mContent.width() <= 0 || mContent.height() <= 0) return;

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        drawXAxis(canvas, xBottom, xTop, pos);
        canvas.save();
        // Values are drawn within drawData, so they are clipped to the plot area and one at the
        // top edge can be cut; by default the library draws values after the clip is restored.
        canvas.clipRect(mContent);
        drawData(canvas);
        canvas.restore();

        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (IDataSet<?> set : mData.getDataSets()) {
            labels.add(set.getLabel());
            colors.add(set.getColor(0));
        }
        drawLegendAndDescription(canvas, labels, colors);
    }

    private float labelRoom(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled() || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0f;
        }
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        float widest = 0f;
        for (float value : axis.computeEntries()) {
            widest = Math.max(widest, mTextPaint.measureText(axis.getValueFormatter().getAxisLabel(value, axis)));
        }
        return widest + dp(6);
    }

    private void prepareLinePaint(boolean grid, android.graphics.PathEffect effect) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(grid ? dp(0.5f) : dp(1f));
        mPaint.setPathEffect(effect);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean leftSide) {
        if (!axis.isEnabled()) return;
        float lineX = leftSide ? mContent.left : mContent.right;
        if (axis.isDrawAxisLineEnabled()) {
            prepareLinePaint(false, null);
            canvas.drawLine(lineX, mContent.top, lineX, mContent.bottom, mPaint);
        }
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setTextAlign(leftSide == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float textX = leftSide == outside ? lineX - dp(3) : lineX + dp(3);
        for (float value : axis.computeEntries()) {
            float y = mContent.bottom - (value - axis.mAxisMinimum) / axis.mAxisRange * mContent.height();
            if (axis.isDrawGridLinesEnabled()) {
                prepareLinePaint(true, axis.getGridDashPathEffect());
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                canvas.drawText(axis.getValueFormatter().getAxisLabel(value, axis), textX, y + dp(axis.getTextSize()) / 3f, mTextPaint);
            }
        }
        if (axis.isDrawZeroLineEnabled() && axis.mAxisMinimum < 0 && axis.mAxisMaximum > 0) {
            prepareLinePaint(false, null);
            float y = mContent.bottom - (0 - axis.mAxisMinimum) / axis.mAxisRange * mContent.height();
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
        mPaint.setPathEffect(null);
    }

    private void drawXAxis(Canvas canvas, boolean bottom, boolean top, XAxis.XAxisPosition pos) {
        if (!mXAxis.isEnabled()) return;
        if (mXAxis.isDrawAxisLineEnabled()) {
            prepareLinePaint(false, null);
            if (bottom || pos == XAxis.XAxisPosition.BOTTOM_INSIDE) canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
            if (top || pos == XAxis.XAxisPosition.TOP_INSIDE) canvas.drawLine(mContent.left, mContent.top, mContent.right, mContent.top, mPaint);
        }
        float textSize = dp(mXAxis.getTextSize());
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (float value : mXAxis.computeEntries()) {
            float x = px(value);
            if (mXAxis.isDrawGridLinesEnabled()) {
                prepareLinePaint(true, mXAxis.getGridDashPathEffect());
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
            if (!mXAxis.isDrawLabelsEnabled()) continue;
            String label = mXAxis.getValueFormatter().getAxisLabel(value, mXAxis);
            if (bottom) canvas.drawText(label, x, mContent.bottom + textSize + dp(2), mTextPaint);
            if (top) canvas.drawText(label, x, mContent.top - dp(4), mTextPaint);
            if (pos == XAxis.XAxisPosition.BOTTOM_INSIDE) canvas.drawText(label, x, mContent.bottom - dp(4), mTextPaint);
            if (pos == XAxis.XAxisPosition.TOP_INSIDE) canvas.drawText(label, x, mContent.top + textSize + dp(2), mTextPaint);
        }
        mPaint.setPathEffect(null);
    }

    /** The entry nearest in x to the tap, among the data sets that allow highlighting. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        // Only the x distance counts here, and a tap anywhere in the plot picks a value; for line
        // charts the library also weighs y distance in pixels, and it ignores taps farther than
        // its maximum highlight distance.
        if (!mContent.contains(x, y) || mXAxis.mAxisRange <= 0) return null;
        float xValue = mXAxis.mAxisMinimum + (x - mContent.left) / mContent.width() * mXAxis.mAxisRange;
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) continue;
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float distance = Math.abs(e.getX() - xValue);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return best;
    }
}
