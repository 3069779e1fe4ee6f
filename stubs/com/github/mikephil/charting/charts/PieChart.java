// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting.charts.PieChart): draws the entries as
// slices (angle by share of the total) from rotationAngle, with the hole, values and entry labels.
// A tap selects the slice under it; no turning by touch.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart<PieData> {

    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mDrawCenterText = true;
    private boolean mDrawEntryLabels = true;
    private boolean mUsePercentValues;
    private boolean mRotationEnabled = true;
    private float mRotationAngle = 270f;
    private final RectF mCircleBox = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    /** Percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public float getTransparentCircleRadius() {
        return mTransparentCircleRadiusPercent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    /** Kept only: the stand-in has no center text to draw. */
    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isRotationEnabled() {
        return mRotationEnabled;
    }

    /** Kept only: the stand-in does not turn by touch. */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle % 360f;
    }

    private float total(PieDataSet set) {
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) total += Math.abs(set.getEntryForIndex(i).getValue());
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawNoData(canvas)) return;
        PieDataSet set = mData.getDataSet();
        float height = getHeight() - legendHeight();
        float radius = Math.min(getWidth(), height) / 2f - dp(8);
        float cx = getWidth() / 2f, cy = height / 2f;
        mCircleBox.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float total = set == null ? 0f : total(set);
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        if (radius > 0 && total > 0) {
            float angle = mRotationAngle;
            mPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < set.getEntryCount(); i++) {
                float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f * mPhaseY;
                mPaint.setColor(set.getColor(i));
                canvas.drawArc(mCircleBox, angle, sweep, true, mPaint);
                angle += sweep;
            }
            mPaint.setColor(Color.WHITE);
            if (mTransparentCircleRadiusPercent > mHoleRadiusPercent && mHoleRadiusPercent > 0) {
                mPaint.setAlpha(100);
                canvas.drawCircle(cx, cy, radius * mTransparentCircleRadiusPercent / 100f, mPaint);
                mPaint.setAlpha(255);
            }
            if (mHoleRadiusPercent > 0) canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mPaint);

            mTextPaint.setTextSize(dp(set.getValueTextSize()));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            // Values are white whatever the set's value colour; the library draws them in that
            // colour, black by default, and uses white only for entry labels.
            mTextPaint.setColor(Color.WHITE);
            float textRadius = radius * (0.5f + mHoleRadiusPercent / 200f);
            angle = mRotationAngle;
            for (int i = 0; i < set.getEntryCount(); i++) {
                PieEntry e = set.getEntryForIndex(i);
                float sweep = Math.abs(e.getValue()) / total * 360f * mPhaseY;
                double mid = Math.toRadians(angle + sweep / 2f);
                float x = cx + (float) Math.cos(mid) * textRadius, y = cy + (float) Math.sin(mid) * textRadius;
                if (set.isDrawValuesEnabled()) {
                    float value = mUsePercentValues ? Math.abs(e.getValue()) / total * 100f : e.getValue();
                    canvas.drawText(mValueFormat.format(value) + (mUsePercentValues ? " %" : ""), x, y, mTextPaint);
                }
                if (mDrawEntryLabels && e.getLabel() != null && !e.getLabel().isEmpty()) {
                    canvas.drawText(e.getLabel(), x, y + dp(set.getValueTextSize()) + dp(2), mTextPaint);
                }
                labels.add(e.getLabel());
                colors.add(set.getColor(i));
                angle += sweep;
            }
        }
        drawLegendAndDescription(canvas, labels, colors);
    }

    /** The slice under the tap: Highlight x is its index. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        PieDataSet set = mData.getDataSet();
        if (set == null || !set.isHighlightEnabled()) return null;
        float cx = mCircleBox.centerX(), cy = mCircleBox.centerY();
        float dx = x - cx, dy = y - cy;
        float total = total(set);
        if (total <= 0 || Math.hypot(dx, dy) > mCircleBox.width() / 2f) return null;
        float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float angle = ((touchAngle - mRotationAngle) % 360f + 360f) % 360f;
        float start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
            if (angle < start + sweep) return new Highlight(i, set.getEntryForIndex(i).getValue(), 0);
            start += sweep;
        }
        return null;
    }
}
