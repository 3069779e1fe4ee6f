package app.onboard.listeners;

import app.util.PreferenceStore;

import com.tellatra.baoswatch.view.CommonDialog;

/**
 * The root warning's "don't show again" box: ticked, the warning is not shown on later starts.
 */
public final class CheckBoxListener implements CommonDialog.OnCheckBoxListener {
    @Override
    public void onCheckBoxEnable(boolean element) {
        PreferenceStore.Companion.putBoolean("IS_SHOW_ROOT", !element);
    }
}
