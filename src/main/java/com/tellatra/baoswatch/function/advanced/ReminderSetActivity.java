/*
 * Builds a one-row settings list whose switch stores a boolean preference. For two of its three
 * cases the switch also pushes the value to the watch. All of the work happens in initViews.
 */
package com.tellatra.baoswatch.function.advanced;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.PreferenceStore;
import app.watch.bridge.ConnectionManager;
import app.watch.common.device.WatchSender;

import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.bean.SettingItem;
import com.tellatra.pigLollipop.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One switch, chosen by the "RemindType" extra: 1 heart-rate detection, 3 do not disturb, 6 the
 * out-of-range (lost) alert that the temperature screens read (temp_open_lost, on by default). The first two
 * are also sent to the connected watch.
 */
public final class ReminderSetActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_list;
    }

    @Override
    public void initViews() {
        // A missing extra gives 0, which, like 6 or any value other than 1 or 3, falls to the
        // lost-alert branch.
        int type = getIntent().getIntExtra("RemindType", 0);
        final String key;
        int title;
        // Only the lost alert reads as on when its key has never been stored; the other two read
        // as off.
        boolean byDefault = false;
        if (type == 1) {
            key = "hr_detect_open";
            title = R.string.hr_detect;
        } else if (type == 3) {
            key = "disturb_open";
            title = R.string.l_do_not_disturb;
        } else {
            key = "temp_open_lost";
            title = R.string.lost_remind;
            byDefault = true;
        }
        setupToolbar(getString(title), true);
        // Runs on every toggle. The preference is written first, so with no watch connected
        // (sender null) only the stored value changes.
        Function1<Boolean, Unit> store = checked -> {
            PreferenceStore.Companion.putBoolean(key, checked);
            WatchSender sender = ConnectionManager.Companion.getInstance().watchSender;
            if (sender != null && type == 1) sender.setHeartRateDetection(checked);
            if (sender != null && type == 3) sender.setDoNotDisturb(checked);
            return Unit.INSTANCE;
        };
        List<SettingItem> items = new ArrayList<>();
        // The switch starts from the same key and default that the lambda writes, so reopening the
        // screen shows the last stored choice.
        items.add(new SettingItem(SettingAdapter.TYPE_SWITCH, getString(title), PreferenceStore.Companion.getBoolean(key, byDefault), store));
        RecyclerView list = findViewById(R.id.rv_setting);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new SettingAdapter(items));
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onClick(View view) {
    }
}
