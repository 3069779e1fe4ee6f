/*
 * On the save tap, turns the stride wheel picks into centimetres and stores them in the user info.
 * It updates that through the device info holder, then moves on a page. The unit comes from
 * CURR_UNIT_HEIGHT, the same key the height page uses.
 */
package app.onboard.listeners;

import android.view.View;

import app.watch.core.data.DeviceInfoHolder;
import app.util.AppLogger;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.welcome.RunStrideFragment;

public final class RunStrideSaveClickListener implements View.OnClickListener {
    public final RunStrideFragment fragment;

    public RunStrideSaveClickListener(RunStrideFragment runStrideFragment) {
        this.fragment = runStrideFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            if (PreferenceStore.Companion.getInt("CURR_UNIT_HEIGHT", 0) == 0) {
                // The whole and fraction labels are joined before parsing. If they are "75" and
                // ".5", the stride is 75.5.
                fragment.runningStride = Float.parseFloat(fragment.selectedNumber + fragment.selectedFloat);
            } else {
                // Feet and inches, converted to centimetres
                fragment.setSelectedNumber(fragment.selectedNumber.replace("'", ""));
                fragment.setSelectedFloat(fragment.selectedFloat.replace("\"", "").replace(".", ""));
                float feet = Integer.parseInt(fragment.selectedNumber) * 30.48F;
                // For 2 feet 4 inches: 4 × 2.54 + 2 × 30.48 = 10.16 + 60.96 = 71.12 cm.
                fragment.runningStride = Integer.parseInt(fragment.selectedFloat) * 2.54F + feet;
            }
        } catch (Exception e) {
            AppLogger.Companion.log("\u8f6c\u6362\u5f02\u5e38  " + e);
        }
        fragment.userInfo.setRunningStride(fragment.runningStride);
        DeviceInfoHolder.Companion.getInstance().updateUserInfo(fragment.userInfo);
        fragment.nextPage();
    }
}
