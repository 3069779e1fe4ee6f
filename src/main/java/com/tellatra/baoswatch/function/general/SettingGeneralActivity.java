/*
 * General settings screen. For device type "DEVICE_2503" it hides the AGPS and reset rows. It sets
 * the toolbar title from the application context's resources and attaches click listener objects,
 * each given this activity, to the about, AGPS and reset rows. The other lifecycle hooks are
 * empty.
 */
package com.tellatra.baoswatch.function.general;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ViewIds;
import app.watch.bridge.DeviceManager;
import app.ui.general.click.AboutClickListener;
import app.ui.general.click.AgpsClickListener;
import app.ui.general.click.ResetClickListener;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.pigLollipop.R;

import kotlin.jvm.internal.Intrinsics;

public final class SettingGeneralActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_general;
    }

    @Override
    public void initViews() {
        // areEqual is null-safe, so a null device type leaves both rows visible.
        if (Intrinsics.areEqual(DeviceManager.Companion.getInstance().getDeviceInfo().getDeviceType(), "DEVICE_2503")) {
            LinearLayout agpsItem = (LinearLayout)findViewById(ViewIds.rl_agps);
            // GONE also removes the row's space from the layout. Listeners are still attached
            // below, but a gone view gets no taps.
            agpsItem.setVisibility(View.GONE);
            ((LinearLayout)findViewById(ViewIds.rl_reset)).setVisibility(View.GONE);
        }
        String title = AppApplciation.Companion.getAppContext().getResources().getString(R.string.settings_general);
        // Throws if the resource lookup returned null. The title is then passed to setupToolbar.
        Intrinsics.checkNotNullExpressionValue(title, "getContext().resources.getString(id)");
        setupToolbar(title, true);
        ((RelativeLayout)findViewById(ViewIds.rl_about)).setOnClickListener(new AboutClickListener(this));
        ((LinearLayout)findViewById(ViewIds.rl_agps)).setOnClickListener(new AgpsClickListener(this));
        ((LinearLayout)findViewById(ViewIds.rl_reset)).setOnClickListener(new ResetClickListener(this));
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
    }
}
