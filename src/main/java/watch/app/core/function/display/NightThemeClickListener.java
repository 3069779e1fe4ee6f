package watch.app.core.function.display;

import android.view.View;

import com.tellatra.baoswatch.function.display.DisplaySetActivity;

/** The pig theme block's night row: turns dark mode on. */
public final class NightThemeClickListener implements View.OnClickListener {

    public final DisplaySetActivity activity;

    public NightThemeClickListener(DisplaySetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ThemeSwitchListener.setNight(activity, true);
    }
}
