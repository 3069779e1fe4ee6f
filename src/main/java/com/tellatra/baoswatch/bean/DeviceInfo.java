/*
 * Persists the bound watch as a Realm record keyed by id: its BLE name and address, type and
 * platform codes, firmware version and battery level, plus flags for a manual disconnect and a
 * pending firmware update with its file path. The watch counts as bound only while bleAddress is
 * non-null and non-empty, so setting it to null or "" unbinds the watch.
 */
package com.tellatra.baoswatch.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** The bound watch (one record); battery is null until the watch reports it. */
public class DeviceInfo extends RealmObject {
    /**
     * Primary key. The class has no setter for it, so a record made through this class keeps the
     * default 0.
     */
    @PrimaryKey
    private int id;
    private String bleName;
    private String bleAddress;
    private String deviceType;
    /**
     * Integer, not int, so null can mean the level is not yet known, as distinct from a real 0%.
     */
    private Integer battery;
    private String platformCode;
    private String braceletType;
    private String version;
    private boolean handDisConnect;
    /**
     * The field is named DFU in capitals, which is why its accessors are isDFU and setDFU.
     */
    private boolean DFU;
    private String dfuFilePath;

    public String getBleName() { return bleName; }
    public void setBleName(String bleName) { this.bleName = bleName; }
    public String getBleAddress() { return bleAddress; }
    public void setBleAddress(String bleAddress) { this.bleAddress = bleAddress; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public Integer getBattery() { return battery; }
    public void setBattery(Integer battery) { this.battery = battery; }
    public String getPlatformCode() { return platformCode; }
    public void setPlatformCode(String platformCode) { this.platformCode = platformCode; }
    public String getBraceletType() { return braceletType; }
    public void setBraceletType(String braceletType) { this.braceletType = braceletType; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public boolean isHandDisConnect() { return handDisConnect; }
    public void setHandDisConnect(boolean handDisConnect) { this.handDisConnect = handDisConnect; }
    public boolean isDFU() { return DFU; }
    public void setDFU(boolean DFU) { this.DFU = DFU; }
    public String getDfuFilePath() { return dfuFilePath; }
    public void setDfuFilePath(String dfuFilePath) { this.dfuFilePath = dfuFilePath; }

    /** A watch is bound while its address is stored. */
    public boolean isBind() { return bleAddress != null && !bleAddress.isEmpty(); }
}
