package app.watch.core.base;

import android.view.View;

/**
 * A screen as its presenters see it. The activities show a banner message and take their clicks
 * through it; a screen that shows no banner or handles no clicks keeps these empty defaults.
 */
public interface BaseView {

    default void showAlertMessage(String message, boolean showProgress, int icon, boolean isDismiss) {
    }

    default void onClick(View view) {
    }
}
