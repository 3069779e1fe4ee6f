/*
 * Acts when the user picks a device in the connect screen's scan list. It stops scanning and
 * rejects unknown device types with a toast. It then resolves a name, first from the RxBle scan
 * result and then from the BluetoothLeDevice. A name containing DfuTarg sends the user to firmware
 * update in a fresh task. Any other name shows a connecting loading dialog and writes the chosen
 * name, address and type into the ConnectionManager's DeviceInfo, saving it to Realm. It
 * dispatches a connecting state, posts the real connect one second later, and shrinks the list to
 * the chosen device.
 */
package app.connect;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import helper.AppHelper;
import app.loading.dialog.LoadingDialogHelper;
import app.loading.dialog.style.LoadingStyle;
import app.ViewIds;
import app.watch.bridge.ConnectionManager;
import app.watch.core.bridge.DelayedConnectTask;
import app.util.AppLogger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.bean.BluetoothDeviceInfo;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.function.connect.ConnectActivity;
import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity;
import com.tellatra.pigLollipop.R;
import com.kct.bluetooth.bean.BluetoothLeDevice;
import com.polidea.rxandroidble2.RxBleDevice;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DeviceItemClickListener implements BaseQuickAdapter.OnItemClickListener {


    public final ConnectActivity activity;

    public DeviceItemClickListener(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ConnectActivity connectActivity = this.activity;
        // Scanning is stopped before any branch, so even an unknown or nameless device ends the
        // scan.
        connectActivity.scanning = false;
        ConnectionManager.Companion managerCompanion = ConnectionManager.Companion;
        managerCompanion.getInstance().stopScan();
        BluetoothDeviceInfo bluetoothDeviceInfo = connectActivity.deviceList.get(position);

        if (Intrinsics.areEqual(bluetoothDeviceInfo.getDeviceType(), "DEVICE_UNKNOWN")) {
            String unknownMessage = connectActivity.getString(R.string.unknow_device);
            connectActivity.showToast(unknownMessage);
        } else {
            RxBleDevice scanBle = bluetoothDeviceInfo.getScanResult().getBleDevice();


            String deviceName = scanBle == null ? null : scanBle.getName();

            boolean hasScanName = true;
            if (deviceName == null || deviceName.length() == 0) {
                hasScanName = false;
            }
            // The scan result's name wins; the LE device's name is used only when the scan name is
            // null or empty.
            if (!hasScanName) {
                BluetoothLeDevice leDevice = bluetoothDeviceInfo.getBluetoothLeDevice();
                deviceName = leDevice == null ? null : leDevice.getName();
            }

            boolean nameEmpty = true;
            if (deviceName != null && deviceName.length() != 0) {
                nameEmpty = false;
            }
            // 判断蓝牙名称和设备是否为空
            if (!nameEmpty) {
                // Case-sensitive match, since ignoreCase is false: a name like "DfuTarg_1A" goes
                // to firmware update, "dfutarg" does not.
                boolean isDfuTarget = StringsKt.contains(deviceName, "DfuTarg", false);
                Intent intent;
                if (isDfuTarget) { // 通过DFU更新
                    intent = new Intent(connectActivity, FirmwareUpdateActivity.class);
                    intent.putExtra("IsUnfinished", true);
                    // NEW_TASK with CLEAR_TASK removes the connect screen and everything under it,
                    // so back from the update screen cannot return here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    connectActivity.startActivity(intent);
                } else {


                    AppApplciation.Companion appCompanion = AppApplciation.Companion;
                    String connectingMessage = AppHelper.getString(appCompanion, R.string.device_state_connecting, "getContext().resources.getString(id)");


                    connectActivity.showAlertMessage(AppHelper.getString(appCompanion, R.string.device_state_connecting, "getContext().resources.getString(id)"), true, R.mipmap.ic_launcher, false);


                    LoadingDialogHelper loadingDialog = connectActivity.loadingDialog;
                    Context context = connectActivity.context;
                    // Holding the loading dialog's lock makes dismiss, restyle and create one
                    // step, so another thread cannot show a half-built dialog.
                    synchronized (loadingDialog) {
                        LoadingStyle style = new LoadingStyle(null);
                        // Any dialog already showing is dismissed before style and create replace
                        // it, so at most one loading dialog stays on screen.
                        loadingDialog.dismiss();
                        loadingDialog.style = style;
                        loadingDialog.create(context);

                        // Nothing is shown if create left the dialog or its message view null; an
                        // empty message hides the text view instead of showing a blank line.
                        if (loadingDialog.dialog != null && loadingDialog.messageView != null) {

                            boolean emptyFlag = TextUtils.isEmpty(connectingMessage);
                            if (emptyFlag) {
                                loadingDialog.messageView.setVisibility(View.GONE);
                            } else {
                                loadingDialog.messageView.setVisibility(View.VISIBLE);
                                loadingDialog.messageView.setText(connectingMessage);
                            }
                            loadingDialog.dialog.show();
                        }


                    }


                    AppLogger.Companion logger = AppLogger.Companion;

                    logger.debug("发送连接对象");
                    ConnectionManager manager = managerCompanion.getInstance();
                    // The manager's lock guards its shared deviceInfo while it is reloaded, edited
                    // and saved, and while the connect is queued.
                    synchronized (manager) {
                        RxBleDevice bleDevice = bluetoothDeviceInfo.getScanResult().getBleDevice();
                        logger.debug("connBle  " + bluetoothDeviceInfo);
                        BluetoothDevice bluetoothDevice = bleDevice == null ? null : bleDevice.getBluetoothDevice();
                        String bleName = bluetoothDevice == null ? null : bluetoothDevice.getName();
                        String bleAddress = bluetoothDevice == null ? null : bluetoothDevice.getAddress();


                        boolean nullAndBlank = false;
                        if (bleName == null || bleName.length() == 0) {
                            nullAndBlank = true;
                        }
                        // The address comes only from the scan result's BluetoothDevice, but an
                        // empty name falls back to the name held in the list item.
                        if (nullAndBlank) {
                            bleName = bluetoothDeviceInfo.getDeviceName();
                        }

                        logger.debug("连接设备 name " + bleName + "  address " + bleAddress);


                        // deviceInfo is reloaded from storage first, so the name, address and type
                        // below are written over the saved record rather than a stale copy.
                        manager.deviceInfo = manager.queryDeviceInfo();
                        DeviceInfo savedInfo = manager.deviceInfo;
                        savedInfo.setBleName(bleName);

                        // A null address leaves the stored address unchanged instead of clearing
                        // it.
                        if (bleAddress != null) {
                            savedInfo = manager.deviceInfo;
                            if (savedInfo != null) {
                                savedInfo.setBleAddress(bleAddress);

                            }


                        }


                        DeviceInfo handInfo = manager.deviceInfo;
                        if (handInfo != null) {
                            // Clearing the hand-disconnect flag marks this connection as one the
                            // user wants, before it is saved.
                            handInfo.setHandDisConnect(false);
                        }
                        handInfo = manager.deviceInfo;
                        if (handInfo != null) {

                            String deviceType = bluetoothDeviceInfo.getDeviceType();
                            handInfo.setDeviceType(deviceType);
                        }


                        DeviceInfo storedInfo = manager.deviceInfo;

                        if (storedInfo != null) {
                            // Saving to Realm makes the chosen device the remembered one before
                            // the connection itself starts.
                            RealmExtensionsKt.save(storedInfo);
                        }
                        manager.stopScan();
                        logger.debug("连接分发  bluetoothDeviceInfo = " + bluetoothDeviceInfo);
                        // The connecting state is dispatched at once, but the actual connect is
                        // posted on the main looper 1000 ms later.
                        manager.dispatchState("CONNECTIONNTING");
                        (new Handler(Looper.getMainLooper())).postDelayed(new DelayedConnectTask(manager, bluetoothDeviceInfo), 1000L);


                    }

                    View deviceListView = connectActivity.findViewById(ViewIds.rv_devices);
                    // The list is disabled and reduced to the chosen device, so a second tap
                    // cannot start a competing connection.
                    deviceListView.setEnabled(false);
                    connectActivity.deviceList.clear();
                    connectActivity.deviceList.add(bluetoothDeviceInfo);

                    BaseQuickAdapter deviceAdapter = connectActivity.mDeviceAdapter;
                    deviceAdapter.setNewData(connectActivity.deviceList);
                }
            } else {

                // Both names were null or empty, so the device cannot be connected and the click
                // only logs an error.
                AppLogger.Companion.error("当前连接设备为空  " + deviceName + " " + bluetoothDeviceInfo);
                return;
            }
        }
    }

}
