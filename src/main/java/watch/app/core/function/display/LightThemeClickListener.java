package watch.app.core.function.display;

import android.view.View;

import com.tellatra.baoswatch.function.display.DisplaySetActivity;

/** The pig theme block's light row: turns dark mode off. */
public final class LightThemeClickListener implements View.OnClickListener {

    public final DisplaySetActivity activity;

    public LightThemeClickListener(DisplaySetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ThemeSwitchListener.setNight(activity, false);
    }
}
