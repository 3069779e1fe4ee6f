/*
 * On Next, turns the two picked stride strings into a length, puts it in the fragment's profile,
 * stores that profile without sending it to the watch, and moves on a page.
 */
package app.watch.core.function.welcome;

import android.view.View;

import app.util.AppLogger;
import app.util.PreferenceStore;
import app.watch.core.data.DeviceInfoHolder;

import com.tellatra.baoswatch.function.welcome.WalkStrideFragment;

/**
 * Converts the picked walking stride to centimetres, saves it and moves to the next page.
 */
public final class StrideNextClickListener implements View.OnClickListener {
    public final WalkStrideFragment fragment;

    public StrideNextClickListener(WalkStrideFragment walkStrideFragment) {
        this.fragment = walkStrideFragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (PreferenceStore.Companion.getInt("CURR_UNIT_HEIGHT", 0) == 0) {
                // In centimetres the two strings are joined and parsed as one float.
                fragment.strideLength = Float.parseFloat(fragment.strideText + fragment.strideDecimal);
            } else {
                // Feet and inches, converted to centimetres
                int feet = Integer.parseInt(fragment.strideText.replace("'", ""));
                // For example "5'" and "7\"" give 5 and 7, so 5 × 30.48 + 7 × 2.54 = 170.18 cm.
                int inches = Integer.parseInt(fragment.strideDecimal.replace("\"", "").replace(".", ""));
                fragment.strideLength = feet * 30.48F + inches * 2.54F;
            }
        } catch (Exception e) {
            // A parse failure is only logged: the previous strideLength is still saved and the
            // page still advances.
            AppLogger.Companion.log("stride  " + e);
        }
        fragment.userInfo.setWalkingStride(fragment.strideLength);
        DeviceInfoHolder.Companion.getInstance().saveUserInfo(fragment.userInfo, false);
        fragment.nextPage();
    }
}
