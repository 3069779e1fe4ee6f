package app.onboard.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.welcome.RunStrideFragment;

/**
 * Goes back one page without saving the stride shown on the wheels.
 */
public final class RunStrideNavClickListener implements View.OnClickListener {
    public final RunStrideFragment this$0;

    public RunStrideNavClickListener(RunStrideFragment runStrideFragment) {
        this.this$0 = runStrideFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.this$0.previousPage();
    }
}
