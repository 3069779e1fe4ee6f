/*
 * Draws three dots in a row and makes each one shrink and regrow in turn. onCreateAnimators builds
 * one looping animator per dot; each writes its current scale into scaleFloats and invalidates the
 * drawable, and draw reads scaleFloats to scale each circle around its centre. Start delays 120 ms
 * apart make the pulse run across the dots from left to right.
 */
package indicator;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

import lib.loading.indicator.BaseIndicator;

public class BallPulseIndicator extends BaseIndicator {
    public float[] scaleFloats = new float[]{1.0F, 1.0F, 1.0F};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float circleSpacing = 4.0F;
        // Two gaps are taken from the shorter side, and the rest is split into six radii so three
        // diameters fit; e.g. 100x60 bounds give (60 - 8) / 6 ≈ 8.67.
        float radius = (Math.min(this.drawBounds.width(), this.drawBounds.height()) - circleSpacing * 2.0F) / 6.0F;
        // left edge so that the three circles are centred horizontally
        float x = (float)(this.drawBounds.width() / 2) - (radius * 2.0F + circleSpacing);
        float y = (float)(this.drawBounds.height() / 2);

        for(int i = 0; i < 3; ++i) {
            canvas.save();
            // Each centre is one diameter plus one gap to the right of the previous one.
            float translateX = x + radius * 2.0F * (float)i + circleSpacing * (float)i;
            canvas.translate(translateX, y);
            canvas.scale(this.scaleFloats[i], this.scaleFloats[i]);
            canvas.drawCircle(0.0F, 0.0F, radius, paint);
            canvas.restore();
        }

    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList();
        int[] delays = new int[]{120, 240, 360};

        for(int i = 0; i < 3; ++i) {
            final int index = i;
            // Over 750 ms each dot's scale runs from full size down to 30% and back.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1.0F, 0.3F, 1.0F);
            scaleAnim.setDuration(750L);
            // Each pulse repeats until the animator is stopped.
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay((long)delays[i]);
            ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    BallPulseIndicator.this.scaleFloats[index] = (Float)animation.getAnimatedValue();
                    BallPulseIndicator.this.invalidateSelf();
                }
            };
            this.updateListeners.put(scaleAnim, updateListener);
            animators.add(scaleAnim);
        }

        return animators;
    }
}
