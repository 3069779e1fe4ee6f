/*
 * On the save tap, turns the height wheel picks into centimetres and writes them into the user
 * info. It saves that through the device info holder, records the height in the fit history, then
 * moves on a page.
 */
package app.onboard.listeners;

import android.view.View;

import app.fit.history.GoogleFitHistory;
import app.watch.core.data.DeviceInfoHolder;
import app.util.AppLogger;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.welcome.HeightFragment;

import java.util.Date;

public final class HeightSaveClickListener implements View.OnClickListener {
    public final HeightFragment fragment;

    public HeightSaveClickListener(HeightFragment heightFragment) {
        this.fragment = heightFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            if (PreferenceStore.Companion.getInt("CURR_UNIT_HEIGHT", 0) == 0) {
                // The two labels are joined before parsing. If they are "170" and ".5", the height
                // is 170.5.
                fragment.height = Float.parseFloat(fragment.selectedNumber + fragment.selectedFloat);
            } else {
                // Feet and inches, converted to centimetres
                fragment.setSelectedNumber(fragment.selectedNumber.replace("'", ""));
                fragment.setSelectedFloat(fragment.selectedFloat.replace("\"", "").replace(".", ""));
                float feet = Integer.parseInt(fragment.selectedNumber) * 30.48F;
                // For 5 feet 7 inches: 7 × 2.54 + 5 × 30.48 = 17.78 + 152.4 = 170.18 cm.
                fragment.height = Integer.parseInt(fragment.selectedFloat) * 2.54F + feet;
            }
        } catch (Exception e) {
            AppLogger.Companion.log("\u8eab\u9ad8\u8f6c\u6362\u5f02\u5e38  " + e);
        }
        fragment.userInfo.setHeight(fragment.height);
        DeviceInfoHolder.Companion.getInstance().saveUserInfo(fragment.userInfo, false);
        GoogleFitHistory.companion.getInstance().insertOrUpdateData(3, fragment.height, new Date());
        fragment.nextPage();
    }
}
