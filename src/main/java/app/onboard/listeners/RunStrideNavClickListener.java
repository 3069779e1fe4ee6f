/*
 * Click handler on the running stride page that sends the fragment back one page through
 * previousPage. It saves nothing.
 */
package app.onboard.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.welcome.RunStrideFragment;

public final class RunStrideNavClickListener implements View.OnClickListener {
    public final RunStrideFragment fragment;

    public RunStrideNavClickListener(RunStrideFragment runStrideFragment) {
        this.fragment = runStrideFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.previousPage();
    }
}
