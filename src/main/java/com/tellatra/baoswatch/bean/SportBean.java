/*
 * Stores one sport session as a Realm record: an id, the watch's address, a date, the sport model
 * and device type, and the session's totals of time, distance, calories, steps and average heart
 * rate.
 */
package com.tellatra.baoswatch.bean;

import io.realm.RealmObject;
import java.util.Date;

/** One sport session recorded by the watch. */
public class SportBean extends RealmObject {
    /**
     * Not annotated as a primary key, so keeping ids unique is up to the writer.
     */
    private int id;
    private String macAddress;
    private Date date;
    private int model;
    private int deviceType;
    /**
     * Held as a long, and no unit is fixed here.
     */
    private long sportTime;
    /**
     * distance and calories are floats so fractions survive, while step and avgHeart are whole
     * numbers.
     */
    private float distance;
    private float calories;
    private int step;
    private int avgHeart;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getMacAddress() { return macAddress; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }
    public int getModel() { return model; }
    public void setModel(int model) { this.model = model; }
    public int getDeviceType() { return deviceType; }
    public void setDeviceType(int deviceType) { this.deviceType = deviceType; }
    public long getSportTime() { return sportTime; }
    public void setSportTime(long sportTime) { this.sportTime = sportTime; }
    public float getDistance() { return distance; }
    public void setDistance(float distance) { this.distance = distance; }
    public float getCalories() { return calories; }
    public void setCalories(float calories) { this.calories = calories; }
    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }
    public int getAvgHeart() { return avgHeart; }
    public void setAvgHeart(int avgHeart) { this.avgHeart = avgHeart; }
}
