/*
 * Stores one blood-oxygen reading as a Realm record: the watch's address, the moment of the
 * reading, that day again as separate year, month and day numbers, and the value.
 */
package com.tellatra.baoswatch.bean;

import io.realm.RealmObject;
import java.util.Date;

/** One blood-oxygen reading (%) of the bound watch. */
public class BOBean extends RealmObject {
    private String macAddress;
    /**
     * Nothing here keeps year, month and day in step with date, so whoever creates a record must
     * fill both.
     */
    private Date date;
    private int year;
    private int month;
    private int day;
    /**
     * Kept as a whole-number percentage, and the setter checks no range.
     */
    private int bloodOxygen;

    public String getMacAddress() { return macAddress; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }
    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public int getBloodOxygen() { return bloodOxygen; }
    public void setBloodOxygen(int bloodOxygen) { this.bloodOxygen = bloodOxygen; }
}
