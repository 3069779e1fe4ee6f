/*
 * Stores one ECG measurement as a Realm record: the watch's address, when it was taken, the
 * samples and the HRV index.
 */
package com.tellatra.baoswatch.bean;

import io.realm.RealmObject;
import java.util.Date;

/** One ECG measurement: the samples and the HRV index worked out from them. */
public class ECGBean extends RealmObject {
    private String macAddress;
    private Date date;
    /**
     * The samples are held in a single String, and how they are joined is left to the code that
     * writes and reads it.
     */
    private String ecgDataArr;
    private int healthHrvIndex;

    public String getMacAddress() { return macAddress; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }
    public String getEcgDataArr() { return ecgDataArr; }
    public void setEcgDataArr(String ecgDataArr) { this.ecgDataArr = ecgDataArr; }
    public int getHealthHrvIndex() { return healthHrvIndex; }
    public void setHealthHrvIndex(int healthHrvIndex) { this.healthHrvIndex = healthHrvIndex; }
}
