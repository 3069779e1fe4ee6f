/*
 * Click handler on the weight page that sends the fragment back one page through previousPage. It
 * saves nothing.
 */
package app.onboard.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.welcome.WeightFragment;

public final class WeightNavClickListener implements View.OnClickListener {
    public final WeightFragment fragment;

    public WeightNavClickListener(WeightFragment weightFragment) {
        this.fragment = weightFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.previousPage();
    }
}
