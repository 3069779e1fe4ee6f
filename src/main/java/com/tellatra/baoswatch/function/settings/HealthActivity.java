/*
 * Builds a two-row settings list in which each row starts ReminderSetActivity with a different
 * "RemindType" extra. initViews turns SettingItem rows into a SettingAdapter and attaches it to
 * the rv_setting RecyclerView. Row clicks go to the shared AdvancedSettingClickListener, and each
 * row carries its own action from open.
 */
package com.tellatra.baoswatch.function.settings;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.advanced.click.AdvancedSettingClickListener;

import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.bean.SettingItem;
import com.tellatra.baoswatch.function.advanced.ReminderSetActivity;
import com.tellatra.baoswatch.function.advanced.SettingAdapter;
import com.tellatra.pigLollipop.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Health monitoring: rows that open the heart-rate detection (RemindType 1) and do-not-disturb
 * (RemindType 3) settings.
 */
public final class HealthActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_list;
    }

    /**
     * Wraps the start in a Kotlin Function0 so a SettingItem can store it as an action. The lambda
     * captures remindType, so open(1) and open(3) start the same screen with different extras. It
     * returns Unit.INSTANCE because a Java lambda standing for Function0<Unit> must return a
     * value.
     */
    private Function0<Unit> open(int remindType) {
        return () -> {
            startActivity(new Intent(this, ReminderSetActivity.class).putExtra("RemindType", remindType));
            return Unit.INSTANCE;
        };
    }

    @Override
    public void initViews() {
        setupToolbar(getString(R.string.l_health), true);
        List<SettingItem> items = new ArrayList<>();
        items.add(new SettingItem(0, getString(R.string.hr_detect), false, open(1)));
        items.add(new SettingItem(0, getString(R.string.l_do_not_disturb), false, open(3)));
        SettingAdapter adapter = new SettingAdapter(items);
        adapter.setOnItemClickListener(AdvancedSettingClickListener.INSTANCE);
        RecyclerView list = findViewById(R.id.rv_setting);
        // Without a layout manager a RecyclerView lays out no rows, so this must be set for the
        // list to appear.
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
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
