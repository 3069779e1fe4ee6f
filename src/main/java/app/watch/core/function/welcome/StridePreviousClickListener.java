package app.watch.core.function.welcome;

import android.view.View;

import com.tellatra.baoswatch.function.welcome.WalkStrideFragment;

/**
 * Goes back one page without saving the walking stride shown on the wheels.
 */
public final class StridePreviousClickListener implements View.OnClickListener {
    public final WalkStrideFragment fragment;

    public StridePreviousClickListener(WalkStrideFragment walkStrideFragment) {
        this.fragment = walkStrideFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.previousPage();
    }
}
