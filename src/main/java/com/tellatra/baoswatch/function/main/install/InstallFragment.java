/*
 * Shows the watch settings screen (bind state, device name and state, battery level, firmware
 * version, last sync time and the raise-hand switch) and turns taps on its rows into feature
 * screens, dialogs or device commands. An InstallPresenterImpl created in initViews fills the
 * screen by calling the InstallView setters on this fragment. Lifecycle hooks and bus events are
 * forwarded to that presenter: loadData when the page becomes visible, refresh on resume or on
 * request, and callbacks for Bluetooth messages and battery updates. Bus registration in initViews
 * is paired with unregistration and presenter teardown in onDestroyView.
 */
package com.tellatra.baoswatch.function.main.install;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.watch.core.constants.EventCodes;
import app.watch.bridge.ConnectionManager;
import app.watch.core.event.BusEvent;
import app.util.PreferenceStore;
import app.watch.core.presenter.MineDataPresenter;
import app.watch.core.ui.main.install.DisconnectDialogListener;
import app.watch.core.ui.main.install.InstallPresenter;
import app.watch.core.ui.main.install.InstallPresenterImpl;
import app.watch.core.ui.main.install.InstallView;
import app.watch.core.ui.main.install.ResetDialogListener;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.function.advanced.ReminderSetActivity;
import com.tellatra.baoswatch.function.alarm.AlarmActivity;
import com.tellatra.baoswatch.function.camera.CameraActivity;
import com.tellatra.baoswatch.function.connect.ConnectActivity;
import com.tellatra.baoswatch.function.contact.ContactActivity;
import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity;
import com.tellatra.baoswatch.function.general.SettingGeneralActivity;
import com.tellatra.baoswatch.function.main.clockface.ClockFaceActivity;
import com.tellatra.baoswatch.function.notification.NotifiManagerActivity;
import com.tellatra.baoswatch.function.settings.HealthActivity;
import com.tellatra.baoswatch.function.weather.WeatherSelectActivity;
import com.tellatra.baoswatch.view.CommonDialog;
import com.tellatra.baoswatch.view.them.ToolbarTextView;
import com.tellatra.pigLollipop.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Objects;

import util.ui.view.dialog.ext.DialogExt;

/**
 * Acts as the presenter's view and as the click listener for every row except the general-settings
 * row, which opens its screen through a lambda with no connection check.
 */
public final class InstallFragment extends BaseFragment implements InstallView, View.OnClickListener {

    /**
     * Null until initViews runs, so every use below checks it first. It is also assigned to
     * MineDataPresenter variables without a cast, so InstallPresenter must be a subtype of
     * MineDataPresenter.
     */
    public InstallPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_install;
    }

    @Override
    public void initViews() {

        ((ToolbarTextView )getView().findViewById(R.id.toolbar_title)).setText(AppApplciation.Companion.getAppContext().getResources().getString(R.string.install_title));


        // The presenter is built before bus registration, so any event delivered as soon as
        // registration happens already finds it set.
        presenter = new InstallPresenterImpl(this);

        // Balanced by unregisterEventBus in onDestroyView; without that, the bus would keep
        // delivering events to a fragment whose view is gone.
        registerEventBus(this);


        ((TextView) getView().findViewById(R.id.tv_install_bind)).setOnClickListener(this);
        ((LinearLayout) getView().findViewById(R.id.ll_install_dial)).setOnClickListener(this);
        ((LinearLayout) getView().findViewById(R.id.ll_install_contact)).setOnClickListener(this);
        ((LinearLayout) getView().findViewById(R.id.ll_install_camera)).setOnClickListener(this);
        ((LinearLayout) getView().findViewById(R.id.ll_install_remind)).setOnClickListener(this);
        ((LinearLayout) getView().findViewById(R.id.ll_install_alarm)).setOnClickListener(this);
        ((LinearLayout) getView().findViewById(R.id.ll_mine_awaken)).setOnClickListener(this);
        ((LinearLayout) getView().findViewById(R.id.ll_install_disturb)).setOnClickListener(this);
        ((LinearLayout) getView().findViewById(R.id.ll_install_hr_detect)).setOnClickListener(this);
        ((LinearLayout) getView().findViewById(R.id.ll_install_find)).setOnClickListener(this);
        ((LinearLayout) getView().findViewById(R.id.ll_install_notify)).setOnClickListener(this);
        ((LinearLayout) getView().findViewById(R.id.ll_install_weather)).setOnClickListener(this);
        ((LinearLayout) getView().findViewById(R.id.ll_install_reset)).setOnClickListener(this);
        ((LinearLayout) getView().findViewById(R.id.ll_install_general)).setOnClickListener(v -> startActivityDirect(SettingGeneralActivity.class));
        ((LinearLayout) getView().findViewById(R.id.ll_mine_firmware)).setOnClickListener(this);
        ((Button) getView().findViewById(R.id.bt_install_raise_hand)).setOnClickListener(this);
    }

    /**
     * Left empty; this screen loads its data in onVisibleDataLoaded and onResume instead.
     */
    @Override
    public void loadInitialData() {

    }

    @Override
    public void onVisibleDataLoaded() {
        // Only the base-type method is needed here, so the local is typed as MineDataPresenter.
        MineDataPresenter mineDataPresenter = this.presenter;
        if (mineDataPresenter != null) {
            mineDataPresenter.loadData();
        }

    }

    /**
     * The same TextView is the bind/disconnect button handled in onClick, so its label also tells
     * the user which action a tap will take.
     */
    @Override
    public void setBindState(String bindState) {
        ((TextView) getView().findViewById(R.id.tv_install_bind)).setText(bindState);
    }

    @Override
    public void setBatteryLevel(int level) {
        // Picks one of six icons by threshold: below 5 gives battery0, 5–19 gives battery1, 20–39
        // battery2, 40–59 battery3, 60–79 battery4, and 80 or more battery5. For example, 45
        // selects battery3 and shows "45 %". A negative level falls to battery0, and a level above
        // 100 still shows battery5.
        Drawable drawable = ContextCompat.getDrawable(AppApplciation.Companion.getAppContext(),
                level < 5 ? R.mipmap.install_battery0 : (level < 20 ? R.mipmap.install_battery1 :
                        (level < 40 ? R.mipmap.install_battery2 : (level < 60 ? R.mipmap.install_battery3 :
                                (level < 80 ? R.mipmap.install_battery4 : R.mipmap.install_battery5)))));
        ((TextView) getView().findViewById(R.id.tv_install_battery)).setText(level + " %");
        ((ImageView) getView().findViewById(R.id.img_install_battery)).setImageDrawable(drawable);
    }

    @Override
    public void setFirmwareVersion(String version) {
        ((TextView) getView().findViewById(R.id.tv_mine_firmware)).setText(version);

    }

    @Override
    public void setLastSyncedTime(String time) {
        ((TextView) getView().findViewById(R.id.tv_install_last_synced_time)).setText(time);

    }

    @Override
    public void setDeviceInfo(String deviceName, String deviceState) {
        ((TextView) getView().findViewById(R.id.tv_install_device_name)).setText(deviceName);
        ((TextView) getView().findViewById(R.id.tv_install_device_state)).setText(deviceState);
    }




    /**
     * Runs on the main thread so the view changes below are made on the UI thread. The type is
     * matched with Objects.equals, which also copes with a null type, and any type not listed is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(BusEvent event) {
        Object obj = event.type;

        // Both flags default to false, so a device whose support was never stored shows neither
        // the dial section nor the contact row.
        if (Objects.equals(obj, "DIAL_KCT_SUPPORT")) {
            PreferenceStore.Companion preferenceStore = PreferenceStore.Companion;
            if (preferenceStore.getBoolean("device_support_dial", false)) {
                // For the dial, the whole ll_install_dial_view container is toggled. For contacts,
                // the clickable row itself is toggled.
                getView().findViewById(R.id.ll_install_dial_view).setVisibility(View.VISIBLE);
            } else {
                getView().findViewById(R.id.ll_install_dial_view).setVisibility(View.GONE);
            }

            if (preferenceStore.getBoolean("device_support_contact", false)) {
                getView().findViewById(R.id.ll_install_contact).setVisibility(View.VISIBLE);
            } else {
                getView().findViewById(R.id.ll_install_contact).setVisibility(View.GONE);
            }
        } else {
            if (Objects.equals(obj, "BLUETOOTH_MESSAGE")) {

                // The message content is not passed on; the presenter only gets a bare callback to
                // re-read whatever it needs.
                InstallPresenter installPresenter = this.presenter;
                if (installPresenter != null) {
                    installPresenter.onBluetoothMessage();

                }

            } else
                if (Objects.equals(obj, "UPDATE_TYPE_BATTERY")) {

                // As with Bluetooth messages, the presenter is only notified. It is expected to
                // push the new value back through setBatteryLevel.
                InstallPresenter installPresenter2 = this.presenter;
                if (installPresenter2 != null) {
                    installPresenter2.onBatteryUpdated();

                }

            } else if(Objects.equals(obj, "BLUETOOTH_NOT_CONNECT")){

                // Only a toast is shown here; the connect icon and battery row change only when
                // setConnectState is called.
                this.showToast(getString(R.string.device_state_not_conn));
            }
        }
    }

    /**
     * The switch has no checked state of its own. Its on/off look comes only from swapping the
     * background image.
     */
    @Override
    public void setRaiseHandState(boolean raiseHandOn) {
        ((Button) getView().findViewById(R.id.bt_install_raise_hand)).setBackgroundResource(raiseHandOn ? R.mipmap.switch_bg_on : R.mipmap.switch_bg_off );
    }

    @Override
    public void setConnectState(boolean connected) {
        // Exactly one of the two views is visible at a time: the battery row when connected, the
        // connect icon otherwise.
        if (connected) {
            getView().findViewById(R.id.ll_install_battery).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.img_install_connect_icon).setVisibility(View.GONE);
        } else  {
            getView().findViewById(R.id.ll_install_battery).setVisibility(View.GONE);
            getView().findViewById(R.id.img_install_connect_icon).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshData() {
        // Same forwarding as onResume, for callers that want a refresh without a lifecycle change.
        MineDataPresenter mineDataPresenter = this.presenter;
        if (mineDataPresenter != null) {
            mineDataPresenter.refresh();
        }
    }

    public final boolean isDeviceConnected() {
        // The connection is queried live on every call, so each tap re-checks the current link
        // rather than a cached state.
        return ConnectionManager.Companion.getInstance().isConnected();
    }

    @Override
    public void onClick(View v) {
        // Set only by the plain navigation branches, which all meet at the single
        // startActivityIfConnected call.
        Class destinationClass;
        // Boxed, so a null view leaves id null. Each comparison checks null before unboxing, and a
        // null id passes through every test to the return at 281 without doing anything.
        Integer id = v != null ? v.getId() : null;
        // Read only in the bind/disconnect branch at the bottom.
        boolean isBound = false;

        // Each nested test is negated: a matching id drops into the else branches that set
        // destinationClass, while a non-matching id falls inward to the next check.
        if (id == null || id != R.id.tv_install_bind) {
            if (id == null || id != R.id.ll_install_dial) {
                if (id == null || id != R.id.ll_install_contact) {
                    if (id != null && id == R.id.ll_install_camera) {
                        if (isDeviceConnected()) {
                            // Unlike the other rows, the camera is started from the activity
                            // context and carries the "isPhoneOPen" extra set to true.
                            Intent intent = new Intent(this.requireActivityContext(), CameraActivity.class);
                            intent.putExtra("isPhoneOPen", true);
                            this.requireActivityContext().startActivity(intent);
                            return;
                        }
                        this.showToast(AppApplciation.Companion.getAppContext().getResources().getString(R.string.device_state_not_conn));
                        return;
                    }
                    if (id == null || id != R.id.ll_install_remind) {
                        if (id == null || id != R.id.ll_install_alarm) {
                            if (id != null && id == R.id.ll_install_disturb) {
                                if (isDeviceConnected()) {
                                    Intent intent = new Intent(this.requireActivityContext(), ReminderSetActivity.class);
                                    // The disturb row and the heart-rate row both open
                                    // ReminderSetActivity. They differ only in RemindType, which
                                    // is 3 here and 1 below.
                                    intent.putExtra("RemindType", 3);
                                    this.startActivity(intent);
                                    return;
                                }
                                this.showToast(AppApplciation.Companion.getAppContext().getResources().getString(R.string.device_state_not_conn));
                                return;
                            }
                            if (id != null && id == R.id.ll_install_hr_detect) {
                                if (isDeviceConnected()) {
                                    Intent intent = new Intent(this.requireActivityContext(), ReminderSetActivity.class);
                                    intent.putExtra("RemindType", 1);
                                    this.startActivity(intent);
                                    return;
                                }
                                this.showToast(AppApplciation.Companion.getAppContext().getResources().getString(R.string.device_state_not_conn));
                                return;
                            }
                            if (id != null && id == R.id.ll_install_find) {
                                if (isDeviceConnected()) {
                                    // The alert parameters are passed as they stand to the base
                                    // showAlert; the icon is the settings_find image.
                                    this.showAlert(AppApplciation.Companion.getAppContext().getResources().getString(R.string.settings_find_me),
                                            false, R.mipmap.settings_find, true);
                                    // The alert is shown before the FIND_DEVICE command is posted
                                    // on the bus. Whatever handles DEVICE_MESSAGE carries out the
                                    // search.
                                    EventBus.getDefault().post(new BusEvent(EventCodes.DEVICE_MESSAGE, "FIND_DEVICE"));
                                    return;
                                }
                                this.showToast(AppApplciation.Companion.getAppContext().getResources().getString(R.string.device_state_not_conn));
                                return;
                            }
                            if (id == null || id != R.id.ll_install_notify) {
                                if (id == null || id != R.id.ll_install_weather) {
                                    if (id != null && id == R.id.ll_install_reset) {
                                        if (isDeviceConnected()) {
                                            Context requireActivityContext = this.requireActivityContext();
                                            String string = getString(R.string.settings_reset);
                                            String string2 = getString(R.string.reset_dialog_message);
                                            // Reset is not sent directly. The dialog's button
                                            // handling is handed to ResetDialogListener, which
                                            // receives only the dialog.
                                            CommonDialog dialog = DialogExt.createCommonDialog(this, requireActivityContext, string, string2);
                                            dialog.setOnClickBottomListener(new ResetDialogListener(dialog));
                                            dialog.show();
                                            return;
                                        }else {
                                            this.showToast(AppApplciation.Companion.getAppContext().getResources().getString(R.string.device_state_not_conn));
                                            return;
                                        }
                                    }
                                    if (id == null || id != R.id.ll_mine_firmware) {
                                        // Because && binds tighter than ||, this reads as null or
                                        // (neither the switch button nor the awaken row). Both of
                                        // those controls toggle the same setting, and any other id
                                        // returns here.
                                        if (id == null || id != R.id.bt_install_raise_hand && id != R.id.ll_mine_awaken) {
                                            return;
                                        }
                                        if(isDeviceConnected()) {
                                            // Toggle the raise-hand setting and reflect it on the switch
                                            InstallPresenter installPresenter = this.presenter;
                                            // A null presenter counts as "off". The new state is
                                            // the negation of the stored one: if enabled is true,
                                            // setRaiseHandEnabled(false) is called and the switch
                                            // shows switch_bg_off.
                                            boolean isHandRaised = installPresenter != null ? installPresenter.isRaiseHandEnabled() : false;
                                            InstallPresenter installPresenter2 = this.presenter;
                                            if (installPresenter2 != null) {
                                                installPresenter2.setRaiseHandEnabled(!isHandRaised);
                                            }
                                            // The switch is redrawn right away instead of waiting
                                            // for the presenter to call setRaiseHandState.
                                            this.setRaiseHandState(!isHandRaised);
                                            return;
                                        } else {
                                            this.showToast(AppApplciation.Companion.getAppContext().getResources().getString(R.string.device_state_not_conn));
                                            return;

                                        }
                                    }
                                    // Reached only for the firmware row, after the reset and
                                    // raise-hand cases have returned.
                                    destinationClass = FirmwareUpdateActivity.class;
                                } else {
                                    destinationClass = WeatherSelectActivity.class;
                                }
                            } else {
                                destinationClass = NotifiManagerActivity.class;
                            }
                        } else {
                            destinationClass = AlarmActivity.class;
                        }
                    } else {
                        destinationClass = HealthActivity.class;
                    }
                } else {
                    destinationClass = ContactActivity.class;
                }
            } else {
                destinationClass = ClockFaceActivity.class;
            }
            // This is where dial (ClockFaceActivity), contact, remind (HealthActivity), alarm,
            // notify, weather and firmware taps converge. Unlike camera, disturb, heart rate,
            // find, reset and raise hand, these rows are not checked against isDeviceConnected in
            // this method.
            startActivityIfConnected(destinationClass);
        } else {
            InstallPresenter installPresenter = this.presenter;
            // A null presenter counts as unbound, so the tap leads to ConnectActivity.
            isBound = installPresenter != null ? installPresenter.isBound() : false;
            if (isBound) {
                Context requireActivityContext = this.requireActivityContext();
                String string = getString(R.string.setting_disconnected);
                String string2 = getString(R.string.disconnect_dialog_message);
                CommonDialog dialog = DialogExt.createCommonDialog(this, requireActivityContext, string, string2);
                // The disconnect listener gets both the dialog and this fragment, so the confirmed
                // action can reach the view.
                dialog.setOnClickBottomListener(new DisconnectDialogListener(dialog, this));
                dialog.show();
            } else {
                // No connection check is needed on this path, since it is the route to pairing a
                // device.
                startActivityDirect(ConnectActivity.class);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here, with the view, stops main-thread events from calling getView() after
        // the view has been destroyed.
        unregisterEventBus(this);
        InstallPresenter presenter = this.presenter;
        if (presenter != null) {
            // The field is not cleared afterward, so a later onResume would still reach this
            // presenter.
            presenter.onDestroy();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes every time the fragment resumes, on top of the loadData done in
        // onVisibleDataLoaded. The null check covers a resume before initViews has created the
        // presenter.
        MineDataPresenter mineDataPresenter = this.presenter;
        if (mineDataPresenter != null) {
            mineDataPresenter.refresh();
        }
    }

}
