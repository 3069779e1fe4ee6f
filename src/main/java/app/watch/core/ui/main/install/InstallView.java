package app.watch.core.ui.main.install;

/**
 * The device tab as its presenter sees it. The baoswatch tab (InstallFragment) and the pig tab
 * (InstallPigFragment) each name some of these members their own way; the presenter calls the
 * first form and each default hands it on to the other form.
 */
public interface InstallView {
    void setBindState(String bindState);

    void setFirmwareVersion(String version);

    void setLastSyncedTime(String time);

    void refreshData();

    default void setDeviceInfo(String deviceName, String deviceState) {
        setDeviceNameAndState(deviceName, deviceState);
    }

    default void setDeviceNameAndState(String deviceName, String deviceState) {
    }

    default void setBatteryLevel(int level) {
        updateBattery(level);
    }

    default void updateBattery(int battery) {
    }

    default void setConnectState(boolean connected) {
        setBatteryVisible(connected);
    }

    default void setBatteryVisible(boolean isVisible) {
    }

    default void setRaiseHandState(boolean raiseHandOn) {
    }

    default void setContactsSyncState(boolean isVisible) {
    }
}
