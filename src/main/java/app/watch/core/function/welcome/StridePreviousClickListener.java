package app.watch.core.function.welcome;

import android.view.View;

import com.tellatra.baoswatch.function.welcome.WalkStrideFragment;

/**
 * Goes back one page without saving the walking stride shown on the wheels.
 */
public final class StridePreviousClickListener implements View.OnClickListener {
    public final WalkStrideFragment this$0;

    public StridePreviousClickListener(WalkStrideFragment walkStrideFragment) {
        this.this$0 = walkStrideFragment;
    }

    @Override
    public final void onClick(View view) {
        this.this$0.previousPage();
    }
}
