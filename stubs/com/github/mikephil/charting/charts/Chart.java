// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting.charts.Chart): a View that keeps its
// ChartData, description and legend, runs the x/y animations and reports taps on values.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    protected Description mDescription = new Description();
    protected Legend mLegend = new Legend();
    protected OnChartValueSelectedListener mSelectionListener;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final DecimalFormat mValueFormat = new DecimalFormat("###,###,##0.##");

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    /** Call after the data changed, so the chart shows it again. */
    public void notifyDataSetChanged() {
        if (mData != null) mData.notifyDataChanged();
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description desc) {
        mDescription = desc;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void animateX(int durationMillis) {
        animate(durationMillis, 0);
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animate(durationMillisX, durationMillisY);
    }

    private void animate(int durationX, int durationY) {
        for (int i = 0; i < 2; i++) {
            final boolean x = i == 0;
            int duration = x ? durationX : durationY;
            if (duration <= 0) continue;
            // A ValueAnimator's default accelerate-decelerate easing drives the phase here, where
            // the library's animateX and animateXY ease linearly unless they are given an easing.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
            animator.addUpdateListener(a -> {
                if (x) mPhaseX = (float) a.getAnimatedValue();
                else mPhaseY = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        }
    }

    /** The value under a tap, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) return false;
        // Every touch that ends counts as a tap here, drags included, nothing marks the chosen
        // value, and a second tap on it selects it again; the library reports only taps, draws a
        // highlight, and treats a second tap on the highlighted value as nothing selected.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
            Entry e = h == null ? null : mData.getEntryForHighlight(h);
            if (mSelectionListener != null) {
                if (e != null) mSelectionListener.onValueSelected(e, h);
                else mSelectionListener.onNothingSelected();
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Draws "No chart data available." when there is no data; else false. */
    protected boolean drawNoData(Canvas canvas) {
        if (mData != null) return false;
        mTextPaint.setColor(Color.rgb(247, 189, 51));
        mTextPaint.setTextSize(dp(12));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mTextPaint);
        return true;
    }

    /** The height the legend takes at the bottom. */
    protected float legendHeight() {
        return mLegend.isEnabled() ? dp(mLegend.getTextSize()) + dp(8) : 0f;
    }

    /** Draws the legend's keys (labels and colours) and the description. */
    protected void drawLegendAndDescription(Canvas canvas, List<String> labels, List<Integer> colors) {
        float bottom = getHeight() - dp(4);
        mTextPaint.setColor(Color.BLACK);
        if (mLegend.isEnabled()) {
            mTextPaint.setTextSize(dp(mLegend.getTextSize()));
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            float x = dp(8), size = dp(8);
            for (int i = 0; i < labels.size(); i++) {
                if (labels.get(i) == null || labels.get(i).isEmpty()) continue;
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(colors.get(i));
                canvas.drawRect(x, bottom - size, x + size, bottom, mPaint);
                x += size + dp(4);
                canvas.drawText(labels.get(i), x, bottom, mTextPaint);
                x += mTextPaint.measureText(labels.get(i)) + dp(8);
            }
        }
        String text = mDescription.getText();
        if (mDescription.isEnabled() && text != null && !text.isEmpty()) {
            mTextPaint.setTextSize(dp(mDescription.getTextSize()));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(text, getWidth() - dp(8), bottom, mTextPaint);
        }
    }
}
