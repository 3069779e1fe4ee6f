/*
 * Stores sleep as Realm records of two kinds, told apart by total. Segment records carry a start
 * hour and minute, a sleep mode and a length. Per-day total records carry light and deep minutes.
 * Each record also keeps the watch's address, the date, and the day as year, month, day and
 * week-of-year numbers.
 */
package com.tellatra.baoswatch.bean;

import io.realm.RealmObject;
import java.util.Date;

/** Sleep of one night, by the day the watch reports it for: the segments (mode 0 awake, 1 light, 2 deep;
 * subTime minutes from hour:minute to the next segment) and one total per day (light and deep minutes). */
public class SleepBean extends RealmObject {
    private String macAddress;
    private Date date;
    private int year;
    private int month;
    private int day;
    /**
     * Stored as given, not computed from date, so its numbering follows whoever sets it.
     */
    private int weekOfYear;
    /**
     * When true, light and deep hold the day's totals. When false, hour, minute, sleepMode and
     * subTime describe one segment.
     */
    private boolean total;
    private int hour;
    private int minute;
    private int sleepMode;
    /**
     * Example: a segment starting at 23:10 with subTime 40 runs until 23:50, where the next
     * segment begins.
     */
    private int subTime;
    private int light;
    private int deep;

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
    public int getWeekOfYear() { return weekOfYear; }
    public void setWeekOfYear(int weekOfYear) { this.weekOfYear = weekOfYear; }
    public boolean isTotal() { return total; }
    public void setTotal(boolean total) { this.total = total; }
    public int getHour() { return hour; }
    public void setHour(int hour) { this.hour = hour; }
    public int getMinute() { return minute; }
    public void setMinute(int minute) { this.minute = minute; }
    public int getSleepMode() { return sleepMode; }
    public void setSleepMode(int sleepMode) { this.sleepMode = sleepMode; }
    public int getSubTime() { return subTime; }
    public void setSubTime(int subTime) { this.subTime = subTime; }
    public int getLight() { return light; }
    public void setLight(int light) { this.light = light; }
    public int getDeep() { return deep; }
    public void setDeep(int deep) { this.deep = deep; }
}
