package app.onboard.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.welcome.WeightFragment;

/**
 * Goes back one page without saving the weight shown on the wheels.
 */
public final class WeightNavClickListener implements View.OnClickListener {
    public final WeightFragment this$0;

    public WeightNavClickListener(WeightFragment weightFragment) {
        this.this$0 = weightFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.this$0.previousPage();
    }
}
