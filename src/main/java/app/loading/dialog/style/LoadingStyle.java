package app.loading.dialog.style;

import indicator.BallPulseIndicator;
import lib.loading.indicator.BaseIndicator;

/** The look of the loading dialog: its animation; null gives the pulsing balls. */
public class LoadingStyle {
    public final BaseIndicator indicator;

    public LoadingStyle(BaseIndicator indicator) {
        this.indicator = indicator != null ? indicator : new BallPulseIndicator();
    }
}
