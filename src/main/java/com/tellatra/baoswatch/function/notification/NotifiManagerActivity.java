/*
 * Builds one switch row per entry of PACKAGES, with its starting state read from the stored
 * NotificationBean whose pkg matches. Each row's callback saves a new NotificationBean with that
 * pkg and the switch's state. SettingAdapter draws the rows and calls the callbacks.
 */
package com.tellatra.baoswatch.function.notification;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.bean.NotificationBean;
import com.tellatra.baoswatch.bean.SettingItem;
import com.tellatra.baoswatch.function.advanced.SettingAdapter;
import com.tellatra.pigLollipop.R;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Which apps' notifications go to the watch: one switch per app that NotificationReceiverService
 * knows by name, and one for all other apps ("APP_PACKAGE_OTHEER"), each stored as its
 * NotificationBean row.
 */
public final class NotifiManagerActivity extends BaseActivity {
    /**
     * PACKAGES and NAMES are parallel arrays: index i of one matches index i of the other, so both
     * must keep the same length and order.
     */
    static final String[] PACKAGES = {"com.whatsapp", "com.skype.raider", "com.viber.voip",
            "com.twitter.android", "jp.naver.line.android", "APP_PACKAGE_OTHEER"};
    /**
     * A null name is replaced by the localized other-apps string.
     */
    static final String[] NAMES = {"WhatsApp", "Skype", "Viber", "Twitter", "LINE", null};

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_list;
    }

    @Override
    public void initViews() {
        setupToolbar(getString(R.string.notifi_manager_title), true);
        List<SettingItem> items = new ArrayList<>();
        for (int i = 0; i < PACKAGES.length; i++) {
            // Copied into a local on each pass so each lambda captures its own package.
            String pkg = PACKAGES[i];
            NotificationBean row = RealmExtensionsKt.queryFirst(new NotificationBean(), query -> {
                query.equalTo("pkg", pkg);
                return Unit.INSTANCE;
            });
            Function1<Boolean, Unit> onSwitch = open -> {
                NotificationBean bean = new NotificationBean();
                bean.setPkg(pkg);
                bean.setOpen(open);
                RealmExtensionsKt.save(bean);
                return Unit.INSTANCE;
            };
            String name = NAMES[i] == null ? getString(R.string.notifi_other_apps) : NAMES[i];
            // A switch starts on only when a row exists and its open flag is true; a missing row
            // or a null flag shows it off.
            items.add(new SettingItem(SettingAdapter.TYPE_SWITCH, name,
                    row != null && Boolean.TRUE.equals(row.isOpen()), onSwitch));
        }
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
