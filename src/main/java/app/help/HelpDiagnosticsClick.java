/*
 * Click handler for the help screen that asks the owning HelpActivity to open the diagnostics
 * screen through its navigateTo method, once per click.
 */
package app.help;

import android.view.View;

import com.tellatra.baoswatch.function.diagnostics.DiagnosticsActivity;
import com.tellatra.baoswatch.function.help.HelpActivity;

public final class HelpDiagnosticsClick implements View.OnClickListener {
    public final HelpActivity activity;

    public HelpDiagnosticsClick(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.navigateTo(DiagnosticsActivity.class);
    }
}
