/*
 * Reacts to a tap on its row by asking the general settings activity given at construction to
 * navigate to the about screen. That activity does the opening.
 */
package app.ui.general.click;

import android.view.View;

import com.tellatra.baoswatch.function.about.AboutActivity;
import com.tellatra.baoswatch.function.general.SettingGeneralActivity;

/** The About row: opens the about screen. */
public final class AboutClickListener implements View.OnClickListener {

    public final SettingGeneralActivity activity;

    public AboutClickListener(SettingGeneralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.navigateTo(AboutActivity.class);
    }
}
