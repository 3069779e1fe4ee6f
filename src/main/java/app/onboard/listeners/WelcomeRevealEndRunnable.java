/*
 * Runnable that stops both welcome animations and then asks the welcome activity to move on.
 * Because navigateNext comes after end and cancel on each animator, the next step starts with both
 * animations stopped.
 */
package app.onboard.listeners;

import android.animation.Animator;
import android.animation.ObjectAnimator;

import com.tellatra.baoswatch.function.welcome.WelcomeActivity;

public final class WelcomeRevealEndRunnable implements Runnable {
    public final ObjectAnimator objectAnimator;
    public final Animator circularReveal;
    public final WelcomeActivity activity;

    public WelcomeRevealEndRunnable(ObjectAnimator objectAnimator, Animator animator, WelcomeActivity welcomeActivity) {
        this.objectAnimator = objectAnimator;
        this.circularReveal = animator;
        this.activity = welcomeActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // end jumps the animator to its final values and runs its end listeners. The cancel that
        // follows then finds it no longer running.
        this.objectAnimator.end();
        this.objectAnimator.cancel();
        this.circularReveal.end();
        this.circularReveal.cancel();
        this.activity.navigateNext();
    }
}
