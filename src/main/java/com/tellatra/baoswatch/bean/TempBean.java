/*
 * Stores one body-temperature reading as a Realm record: the watch's address, the moment of the
 * reading, that day again as year, month and day numbers, and the temperature.
 */
package com.tellatra.baoswatch.bean;

import io.realm.RealmObject;
import java.util.Date;

/** One body-temperature reading (°C) of the bound watch. */
public class TempBean extends RealmObject {
    private String macAddress;
    /**
     * Not kept in step with the day fields here.
     */
    private Date date;
    private int year;
    private int month;
    private int day;
    /**
     * A float so tenths of a degree survive, for example 36.5. No range is checked.
     */
    private float temp;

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
    public float getTemp() { return temp; }
    public void setTemp(float temp) { this.temp = temp; }
}
