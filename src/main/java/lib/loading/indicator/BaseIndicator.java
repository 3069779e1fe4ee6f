/*
 * The Drawable's draw passes its single private Paint to the subclass's draw(Canvas, Paint). start
 * builds the animators on first use, reattaches each stored update listener and starts them all.
 * stop removes every listener and ends each animator. isRunning is true while any animator has
 * started. setColor, setAlpha and setColorFilter all change that same Paint, so they affect the
 * next frame drawn.
 */
package lib.loading.indicator;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A loading animation drawn as a Drawable: a subclass draws one frame in drawBounds and makes
 * the animators; each animator's update listener goes in updateListeners and is attached when
 * the animation starts.
 */
public abstract class BaseIndicator extends Drawable implements Animatable {
    /**
     * Begins as an empty rect and is replaced on every bounds change. Subclasses read it in draw
     * to size their frame.
     */
    protected Rect drawBounds = new Rect();
    /**
     * Keyed by animator instance. start reattaches listeners from this map because stop strips
     * every listener from each animator.
     */
    protected HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> updateListeners = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stays null until the first start. stop and isRunning treat null as never started.
     */
    private ArrayList<ValueAnimator> animators;

    protected BaseIndicator() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> onCreateAnimators();

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        draw(canvas, paint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The rect keeps the size but not the offset: bounds (10,20,110,70) give (0,0,100,50).
        drawBounds = new Rect(0, 0, bounds.width(), bounds.height());
    }

    @Override
    public void start() {
        if (animators == null) {
            // onCreateAnimators runs only once per instance; later starts reuse the same list.
            animators = onCreateAnimators();
        }
        // A second start while any animator has started changes nothing.
        if (isRunning()) {
            return;
        }
        for (ValueAnimator animator : animators) {
            ValueAnimator.AnimatorUpdateListener listener = updateListeners.get(animator);
            if (listener != null) {
                // Removing before adding keeps a single copy of the listener when start runs again
                // after the animators have ended.
                animator.removeUpdateListener(listener);
                animator.addUpdateListener(listener);
            }
            animator.start();
        }
        // Requests a redraw so the first animated frame appears without waiting for another
        // change.
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (animators == null) {
            return;
        }
        for (ValueAnimator animator : animators) {
            // This drops every update listener, including any not kept in updateListeners. A later
            // start reattaches only those held in the map.
            animator.removeAllUpdateListeners();
            animator.end();
        }
    }

    @Override
    public boolean isRunning() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                if (animator.isStarted()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because drawing covers only part of the bounds and the paint's
        // alpha can change.
        return PixelFormat.TRANSLUCENT;
    }
}
