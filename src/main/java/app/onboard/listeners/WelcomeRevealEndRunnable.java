package app.onboard.listeners;

import android.animation.Animator;
import android.animation.ObjectAnimator;

import com.tellatra.baoswatch.function.welcome.WelcomeActivity;

/**
 * Stops both reveal animations, then leaves the welcome screen.
 */
public final class WelcomeRevealEndRunnable implements Runnable {
    public final ObjectAnimator $objectAnimator;
    public final Animator $mCircularReveal;
    public final WelcomeActivity this$0;

    public WelcomeRevealEndRunnable(ObjectAnimator objectAnimator, Animator animator, WelcomeActivity welcomeActivity) {
        this.$objectAnimator = objectAnimator;
        this.$mCircularReveal = animator;
        this.this$0 = welcomeActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // end() runs before cancel() so each animated property is left at its final value, not
        // wherever it was stopped.
        this.$objectAnimator.end();
        this.$objectAnimator.cancel();
        this.$mCircularReveal.end();
        this.$mCircularReveal.cancel();
        this.this$0.navigateNext();
    }
}
