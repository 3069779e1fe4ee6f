/*
 * On the save tap, parses the picked weight and turns pounds into kilograms. It then stores the
 * weight in the user info, saves that, records the weight in the fit history and moves on a page.
 */
package app.onboard.listeners;

import android.view.View;

import app.fit.history.GoogleFitHistory;
import app.watch.core.data.DeviceInfoHolder;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.welcome.WeightFragment;

import java.util.Date;

public final class WeightSaveClickListener implements View.OnClickListener {
    public final WeightFragment fragment;

    public WeightSaveClickListener(WeightFragment weightFragment) {
        this.fragment = weightFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The integer and decimal labels are joined before parsing. Nothing here catches a label
        // that does not parse.
        float value = Float.parseFloat(fragment.weightInteger + fragment.weightDecimal);
        // Stored weight is always in kilograms
        float weight = PreferenceStore.Companion.getInt("CURR_UNIT_WEIGHT", 0) == 1 ? value * 0.45359236F : value;
        fragment.userInfo.setWeight(weight);
        DeviceInfoHolder.Companion.getInstance().saveUserInfo(fragment.userInfo, false);
        GoogleFitHistory.companion.getInstance().insertOrUpdateData(4, weight, new Date());
        fragment.nextPage();
    }
}
