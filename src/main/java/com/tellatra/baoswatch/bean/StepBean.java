/*
 * Stores steps as Realm records of two kinds, split by hourly: one record per hour of a day and
 * one running total for the day. Each holds steps, distance and calories, the watch's address, the
 * date, and the day as year, month and day numbers.
 */
package com.tellatra.baoswatch.bean;

import io.realm.RealmObject;
import java.util.Date;

/** Steps of the bound watch: one record per hour of a day (hourly) and one running total per day. */
public class StepBean extends RealmObject {
    private String macAddress;
    private Date date;
    private int year;
    private int month;
    private int day;
    private int hour;
    /**
     * true marks a one-hour record and false the day's running total, so summing every record of a
     * day would count its steps twice.
     */
    private boolean hourly;
    private int step;
    private float distance;
    private float calorie;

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
    public int getHour() { return hour; }
    public void setHour(int hour) { this.hour = hour; }
    public boolean isHourly() { return hourly; }
    public void setHourly(boolean hourly) { this.hourly = hourly; }
    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }
    public float getDistance() { return distance; }
    public void setDistance(float distance) { this.distance = distance; }
    public float getCalorie() { return calorie; }
    public void setCalorie(float calorie) { this.calorie = calorie; }
}
