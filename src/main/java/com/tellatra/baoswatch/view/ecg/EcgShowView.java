package com.tellatra.baoswatch.view.ecg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.tellatra.pigLollipop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An ECG strip: a grid like ECG paper and the samples as a line across it, from the given start
 * sample, scaled to the view's height between the samples' lowest and highest values.
 */
public class EcgShowView extends View {

    /** Samples across the view's width. */
    private static final int SAMPLES_PER_VIEW = 500;

    private final List<Integer> samples = new ArrayList<>();
    private final Paint gridPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public EcgShowView(Context context) {
        this(context, null);
    }

    public EcgShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setColor(ContextCompat.getColor(context, R.color.view_track));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density * 1.5f);
        linePaint.setColor(ContextCompat.getColor(context, R.color.view_level_top));
    }

    /** Shows the samples from index start on. */
    public void setData(List<Integer> data, int start) {
        samples.clear();
        if (data != null && start < data.size()) {
            samples.addAll(data.subList(Math.max(0, start), data.size()));
        }
        invalidate();
    }

    /** Shows the samples of a stored record (numbers separated by commas or spaces) from index start on. */
    public void setData(String data, int start) {
        List<Integer> list = new ArrayList<>();
        if (data != null) {
            for (String part : data.split("[^0-9-]+")) {
                if (!part.isEmpty() && !part.equals("-")) list.add(Integer.parseInt(part));
            }
        }
        setData(list, start);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getResources().getDisplayMetrics().density * 10;
        for (float x = 0; x <= getWidth(); x += cell) {
            canvas.drawLine(x, 0, x, getHeight(), gridPaint);
        }
        for (float y = 0; y <= getHeight(); y += cell) {
            canvas.drawLine(0, y, getWidth(), y, gridPaint);
        }
        int count = Math.min(samples.size(), SAMPLES_PER_VIEW);
        if (count < 2) {
            return;
        }
        int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
        for (int i = 0; i < count; i++) {
            min = Math.min(min, samples.get(i));
            max = Math.max(max, samples.get(i));
        }
        float range = max > min ? max - min : 1;
        float step = getWidth() / (float) (SAMPLES_PER_VIEW - 1);
        float margin = getHeight() * 0.1f;
        float height = getHeight() - 2 * margin;
        path.reset();
        for (int i = 0; i < count; i++) {
            float y = margin + height - (samples.get(i) - min) / range * height;
            if (i == 0) {
                path.moveTo(0, y);
            } else {
                path.lineTo(i * step, y);
            }
        }
        canvas.drawPath(path, linePaint);
    }
}
