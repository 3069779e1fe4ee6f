/*
 * setLocationList copies the points into a list the view owns, and onDraw projects them again on
 * each frame. It takes the mean latitude and shrinks longitudes by its cosine. It then finds the
 * bounding box and picks one uniform scale that fits both spans. The leftover space is split
 * evenly to centre the track, which is traced as a path between two dots.
 */
package com.tellatra.baoswatch.view.TraView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.tellatra.pigLollipop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The track of a sport session drawn as a line, north up, scaled to fit the view with its shape
 * kept, from a start dot to an end dot.
 */
public class TrajectoryView extends View {

    /**
     * Cleared and refilled by setLocationList, so the caller's list can change afterwards without
     * affecting the drawing.
     */
    private final List<LatLng> points = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * 3 dp. It also sets the padding used in onDraw (twice the radius), so the dots at the track's
     * edges are not clipped.
     */
    private final float dotRadius;
    private final int startColor;
    private final int endColor;

    public TrajectoryView(Context context) {
        this(context, null);
    }

    public TrajectoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setColor(ContextCompat.getColor(context, R.color.view_accent));
        dotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        startColor = ContextCompat.getColor(context, R.color.view_accent);
        endColor = ContextCompat.getColor(context, R.color.view_level_top);
    }

    public void setLocationList(List<LatLng> locations) {
        points.clear();
        points.addAll(locations);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (points.isEmpty()) {
            return;
        }
        // The extremes start at opposite ends so that the first point sets all four.
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
        double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        // This builds the mean latitude by adding each point's share; three points at 10, 20 and
        // 30 give 20.
        double midLat = 0;
        for (LatLng p : points) {
            midLat += p.latitude / points.size();
        }
        // Longitude degrees shrink towards the poles; scaled so the track keeps its shape.
        double xScale = Math.cos(Math.toRadians(midLat));
        for (LatLng p : points) {
            minX = Math.min(minX, p.longitude * xScale);
            maxX = Math.max(maxX, p.longitude * xScale);
            minY = Math.min(minY, p.latitude);
            maxY = Math.max(maxY, p.latitude);
        }
        float pad = dotRadius * 2;
        float w = getWidth() - 2 * pad;
        float h = getHeight() - 2 * pad;
        double spanX = maxX - minX;
        double spanY = maxY - minY;
        // The smaller ratio lets both spans fit. With w = 400 and spanX = 0.01 the ratio is 40000;
        // with h = 300 and spanY = 0.005 it is 60000; so 40000 is used. A zero span drops out
        // through MAX_VALUE.
        double scale = Math.min(spanX > 0 ? w / spanX : Double.MAX_VALUE, spanY > 0 ? h / spanY : Double.MAX_VALUE);
        if (scale == Double.MAX_VALUE) {
            // When every point is the same, both spans are zero, so the scale becomes 0 and all
            // points are drawn at the centre.
            scale = 0;
        }
        // The unused width (or height, in the next line) is split equally on both sides, which
        // centres the track.
        float offsetX = pad + (float) (w - spanX * scale) / 2f;
        float offsetY = pad + (float) (h - spanY * scale) / 2f;
        path.reset();
        float x = 0, y = 0, startX = 0, startY = 0;
        for (int i = 0; i < points.size(); i++) {
            LatLng p = points.get(i);
            x = offsetX + (float) ((p.longitude * xScale - minX) * scale);
            // Screen y grows downward, so the distance is measured from the northernmost latitude
            // to keep north at the top.
            y = offsetY + (float) ((maxY - p.latitude) * scale);
            if (i == 0) {
                path.moveTo(x, y);
                startX = x;
                startY = y;
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, linePaint);
        dotPaint.setColor(startColor);
        canvas.drawCircle(startX, startY, dotRadius, dotPaint);
        dotPaint.setColor(endColor);
        // After the loop, x and y hold the last point. With a single point, the end dot covers the
        // start dot.
        canvas.drawCircle(x, y, dotRadius, dotPaint);
    }
}
