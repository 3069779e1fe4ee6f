/*
 * Dark mode is switched by the switch through onCheckedChanged and by the light and night rows,
 * all through the one static setNight. setNight compares the wanted state with the stored IS_NIGHT
 * and returns early when they are equal. Otherwise it stores the new value, brings the switch, the
 * two row ticks and the theme label in line, and then applies the app-wide night mode.
 */
package watch.app.core.function.display;

import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.suke.widget.SwitchButton;
import com.tellatra.baoswatch.function.display.DisplaySetActivity;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.tellatra.pigLollipop.R;

import app.ViewIds;
import app.util.PreferenceStore;

/**
 * The dark-mode switch. Stores IS_NIGHT, applies it as the app's night mode and shows it on the
 * screen (switch, tick of the light or night row, theme name).
 */
public final class ThemeSwitchListener implements SwitchButton.OnCheckedChangeListener {

    public final DisplaySetActivity activity;

    public ThemeSwitchListener(DisplaySetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        setNight(activity, isChecked);
    }

    static void setNight(DisplaySetActivity activity, boolean night) {
        // If setChecked below calls back into onCheckedChanged, this check finds the value already
        // stored and ends there, so the views and the night mode are set only once per change.
        if (PreferenceStore.Companion.getBoolean("IS_NIGHT", false) == night) {
            return;
        }
        PreferenceStore.Companion.putBoolean("IS_NIGHT", night);
        ((SwitchButton) activity.findViewById(ViewIds.sb_them)).setChecked(night);
        // Exactly one tick shows: the light row's when night is false, the night row's when it is
        // true.
        activity.findViewById(ViewIds.iv_select_3).setVisibility(night ? View.GONE : View.VISIBLE);
        activity.findViewById(ViewIds.iv_select_4).setVisibility(night ? View.VISIBLE : View.GONE);
        ((ThemeTextView) activity.findViewById(ViewIds.tv_them)).setText(night ? R.string.display_night : R.string.display_light);
        // Applied last, after the preference and the views are updated, since changing AppCompat's
        // default night mode can recreate the shown activity.
        AppCompatDelegate.setDefaultNightMode(night ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
