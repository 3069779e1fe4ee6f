/*
 * Runs a device diagnostics screen with two checks: whether the app's permissions and the related
 * system settings are in place, and whether the watch firmware is current. Each check's icon
 * starts as a processing animation. It then becomes an OK icon, or a flashing fix icon that opens
 * a click handler. onResume rebuilds missingPermissions through checkPermissions. If a non-UET
 * device is connected, onResume also posts a firmware-check request on EventBus, and onGetEvent
 * handles the reply. The bus is registered in initViews and unregistered in onDestroy.
 */
package com.tellatra.baoswatch.function.diagnostics;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import app.ViewIds;
import app.watch.core.config.AppConfig;
import app.config.PermissionList;
import app.watch.core.event.BusEvent;
import watch.app.core.function.diagnostics.FirmwareClickListener;
import watch.app.core.function.diagnostics.PermissionClickListener;
import app.watch.bridge.ConnectionManager;
import app.watch.bridge.DeviceManager;
import app.util.AppInfoHolder;
import app.util.AppLogger;
import helper.AppHelper;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.pigLollipop.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;

import kotlin.text.StringsKt;

/**
 * 描述:设备诊断界面
 */
public final class DiagnosticsActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Animated GIFs loaded from the application context's resources; the GifDrawable constructor
     * can throw IOException, which is why the activity constructor declares it.
     */
    public final GifDrawable testingDrawable;
    public final GifDrawable processingDrawable;
    public final Drawable fixFeedDrawable;
    public final Drawable okDrawable;
    public boolean initialFlag;
    /**
     * Set once the firmware check has an outcome: a reply in onGetEvent, or onResume finding no
     * check possible (disconnected or UET device).
     */
    public boolean firmwareChecked;
    /**
     * Starts true and only turns false when a FIRMWARE_NEW_VERSION_AVAILABLE event arrives.
     */
    public boolean firmwareUpToDate;
    /**
     * Mirrors the last checkPermissions result: true only when missingPermissions came out empty.
     */
    public boolean permissionsGranted;
    /**
     * Names of every failed check; besides real permissions it holds marker entries for Bluetooth
     * off, notification listener off, location off and battery optimization not ignored.
     */
    public final List<String> missingPermissions;

    public DiagnosticsActivity() throws IOException {
        super();
        Resources resources = AppApplciation.Companion.getAppContext().getResources();
        testingDrawable = new GifDrawable(resources, R.drawable.testing);
        Resources resources1 = AppApplciation.Companion.getAppContext().getResources();
        processingDrawable = new GifDrawable(resources1, R.drawable.icon_processing);
        Context context = AppApplciation.Companion.getAppContext();
        Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.fix_feed);
        fixFeedDrawable = drawable;
        Context context1 = AppApplciation.Companion.getAppContext();
        Drawable drawable1 = ContextCompat.getDrawable(context1, R.mipmap.icon_ok);
        okDrawable = drawable1;
        initialFlag = true;
        firmwareUpToDate = true;
        permissionsGranted = true;
        missingPermissions = new ArrayList<>();
    }

    @SuppressLint("CheckResult")
    public final void checkPermissions() {
        // Cleared so each call rebuilds the list from scratch; without this, every onResume would
        // append duplicates of the same failures.
        missingPermissions.clear();
        // Runtime permissions are checked only when the package is not com.tellatra.pigLollipop.
        // The Bluetooth, notification, location and battery checks below run for every package.
        if (!"com.tellatra.pigLollipop".equals(AppInfoHolder.instance.getPackageName(AppApplciation.Companion.getAppContext()))) {
            // Starts from PermissionList.permissions and appends permissions that exist only from
            // certain API levels: FOREGROUND_SERVICE from 28 and ANSWER_PHONE_CALLS from 26.
            List<String> permissions = ArraysKt.toList(PermissionList.permissions);
            if (Build.VERSION.SDK_INT >= 28) {
                permissions.add("android.permission.FOREGROUND_SERVICE");
            }
            if (Build.VERSION.SDK_INT >= 26) {
                permissions.add("android.permission.ANSWER_PHONE_CALLS");
            }

            for (String permission : permissions) {
                // -1 is PackageManager.PERMISSION_DENIED, so only denied permissions are recorded.
                if (ContextCompat.checkSelfPermission(this, permission) == -1) {
                    missingPermissions.add(permission);
                }
            }
        }

        // getDefaultAdapter returns null on hardware without Bluetooth; both that and a disabled
        // adapter count as the BLUETOOTH entry.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            missingPermissions.add("android.permission.BLUETOOTH");
        }

        String enabledListeners = Settings.Secure.getString(this.getContentResolver(), "enabled_notification_listeners");
        // The secure setting lists enabled listener components as one string; a case-sensitive
        // substring match on AppConfig.notificationListenerName decides the result, and a null
        // setting counts as disabled.
        boolean isNotificationListenerEnabled = enabledListeners != null && StringsKt.contains(enabledListeners, AppConfig.notificationListenerName, false);

        if (!isNotificationListenerEnabled) {
            missingPermissions.add("android.permission.ACCESS_NOTIFICATION_POLICY");
        }

        boolean isLocationEnabled;

        // location_mode 0 means location is off; if the setting is missing, location is also
        // treated as off.
        try {
            isLocationEnabled = Settings.Secure.getInt(this.getContentResolver(), "location_mode") != 0;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            isLocationEnabled = false;
        }

        if (!isLocationEnabled) {
            missingPermissions.add("android.permission-group.LOCATION");
        }

        if (!isIgnoringBatteryOptimizations2()) {
            missingPermissions.add("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
        }

        AppLogger.Companion logUtil = AppLogger.Companion;
        StringBuilder sb = new StringBuilder();
        sb.append("权限检查 ");
        sb.append(missingPermissions);
        sb.append(' ');
        logUtil.log(sb.toString());

        // Empty list: show the OK icon and stop any flicker. Otherwise show the fix icon, start
        // flickering and attach a PermissionClickListener bound to this activity.
        if (missingPermissions.isEmpty()) {
            permissionsGranted = true;
            ((ImageView) this.findViewById(ViewIds.iv_permissons)).setBackground(okDrawable);
            ((ImageView) this.findViewById(ViewIds.iv_permissons)).setAnimation(null);
        } else {
            permissionsGranted = false;
            ((ImageView) this.findViewById(ViewIds.iv_permissons)).setBackground(fixFeedDrawable);
            ImageView iv_permissons = this.findViewById(ViewIds.iv_permissons);
            setFlickerAnimation(iv_permissons);
            logUtil.log("未同意 " + missingPermissions);
            ((ImageView) this.findViewById(ViewIds.iv_permissons)).setOnClickListener(new PermissionClickListener(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the Bluetooth request returns, the whole check reruns whatever the resultCode,
        // because the adapter state is re-read from the system.
        if (requestCode == bluetoothRequestCode) {
            AppLogger.Companion.log("蓝牙开启成功");
            checkPermissions();
        } else if (requestCode == batteryRequestCode) {
            // -1 is Activity.RESULT_OK. Only the list entry is dropped here; the icon and
            // permissionsGranted are refreshed when onResume calls checkPermissions again.
            if (resultCode == -1) {
                AppLogger.Companion.log("开启省电模式成功");
                if (missingPermissions.contains("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")) {
                    missingPermissions.remove("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                }
            } else {
                AppLogger.Companion.log("请用户开启忽略电池优化~");
            }
        }
    }

    /**
     * MAIN thread mode lets the view updates below run on the UI thread even when the event is
     * posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onGetEvent(BusEvent event) {
        // event.type is compared by equals with two known strings; any other event type leaves the
        // firmware row unchanged.
        Object THIS_EVENT_FIRMWARE_NEW_VERSION_AVAILABLE = event.type;
        if ("FIRMWARE_NEW_VERSION_AVAILABLE".equals(THIS_EVENT_FIRMWARE_NEW_VERSION_AVAILABLE)) {
            AppLogger.Companion.log("有新固件");
            ((ImageView) this.findViewById(ViewIds.iv_firm)).setBackground(fixFeedDrawable);
            ImageView iv_firm = this.findViewById(ViewIds.iv_firm);
            setFlickerAnimation(iv_firm);
            firmwareChecked = true;
            ((ImageView) this.findViewById(ViewIds.iv_firm)).setOnClickListener(new FirmwareClickListener(this, event));
            firmwareUpToDate = false;
        } else if ("FIRMWARE_NO_NEW_VERSION".equals(THIS_EVENT_FIRMWARE_NEW_VERSION_AVAILABLE)) {
            AppLogger.Companion.log("无新固件");
            ((ImageView) this.findViewById(ViewIds.iv_firm)).setBackground(okDrawable);
            ((ImageView) this.findViewById(ViewIds.iv_firm)).setAnimation(null);
            firmwareUpToDate = true;
            firmwareChecked = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.Companion logUtil = AppLogger.Companion;
        logUtil.log("Diagnostics  onResume");

        checkPermissions();

        // Same condition that hides the firmware row in initViews. No request is sent in that
        // case; firmwareChecked is marked true so the check counts as finished.
        if (!ConnectionManager.Companion.getInstance().isConnected() || isUetDevice()) {
            logUtil.log("设备未连接");
            firmwareChecked = true;
        } else {
            logUtil.log("check checkFirm version 。。。");
            // The reply comes back as a FIRMWARE_NEW_VERSION_AVAILABLE or FIRMWARE_NO_NEW_VERSION
            // event handled by onGetEvent.
            AppHelper.sendMessage("FIRMWARE_CHECK_VERSION", EventBus.getDefault());
        }
    }

    public final boolean isUetDevice() {
        // Compares the connected device's type string with DEVICE_UET; such devices skip the
        // firmware check.
        return "DEVICE_UET".equals(DeviceManager.Companion.getInstance().getDeviceInfo().getDeviceType());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_diagnostics;
    }

    @Override
    public void initViews() {
        // Registration is paired with unregisterEventBus in onDestroy; onGetEvent only receives
        // firmware replies while registered.
        registerEventBus(this);

        String stringRes = getString(R.string.help_diagnostics);
        setupToolbar(stringRes, true);

        ((ImageView) this.findViewById(ViewIds.iv_test)).setBackground(testingDrawable);
        ((ImageView) this.findViewById(ViewIds.iv_permissons)).setBackground(processingDrawable);
        ((ImageView) this.findViewById(ViewIds.iv_firm)).setBackground(processingDrawable);

        // INVISIBLE rather than GONE keeps the row's space in the layout while hiding the firmware
        // check for disconnected or UET devices.
        if (!ConnectionManager.Companion.getInstance().isConnected() || isUetDevice()) {
            ((RelativeLayout) this.findViewById(ViewIds.rl_firm)).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
    }
}
