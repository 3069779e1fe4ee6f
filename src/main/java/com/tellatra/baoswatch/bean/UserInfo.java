/*
 * Holds the user's profile and goals as one Realm object. Each private field is a stored column,
 * read and written only through its getter and setter. The field initialisers are the values a new
 * record starts with before the user edits anything. Because the class extends RealmObject, a
 * managed instance must be changed inside a Realm write transaction.
 */
package com.tellatra.baoswatch.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** The user's profile and goals (one record): lengths in cm, weight in kg, distance goal in km, sleep goal
 * in minutes, blood pressure "sbp/dbp", birthday "yyyy-MM-dd". */
public class UserInfo extends RealmObject {
    /**
     * Primary key of the record, so Realm keeps at most one stored UserInfo per id value.
     */
    @PrimaryKey
    private int id;
    private String name;
    private String iconPath;
    private float height = 170f;
    private float weight = 60f;
    private float walkingStride = 55f;
    /**
     * This field has no initialiser, so a new record starts with a running stride of 0, while the
     * walking stride starts at 55 cm.
     */
    private float runningStride;
    /**
     * Both this string and the birthday start as null, and nothing in this class checks them
     * against the sbp/dbp or yyyy-MM-dd forms.
     */
    private String bloodPressure;
    private String birthday;
    private int stepGoal = 10000;
    private float distanceGoal = 8f;
    private float caloriesGoal = 300f;
    /**
     * 480 minutes is an eight-hour default sleep goal.
     */
    private int sleepGoal = 480;
    /**
     * The location starts at 0.0, 0.0 until it is set.
     */
    private double latitude;
    private double longitude;
    /** 0 female, 1 male. */
    private int gender = 1;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIconPath() { return iconPath; }
    public void setIconPath(String iconPath) { this.iconPath = iconPath; }
    public float getHeight() { return height; }
    public void setHeight(float height) { this.height = height; }
    public float getWeight() { return weight; }
    public void setWeight(float weight) { this.weight = weight; }
    public float getWalkingStride() { return walkingStride; }
    public void setWalkingStride(float walkingStride) { this.walkingStride = walkingStride; }
    public float getRunningStride() { return runningStride; }
    public void setRunningStride(float runningStride) { this.runningStride = runningStride; }
    public String getBloodPressure() { return bloodPressure; }
    public void setBloodPressure(String bloodPressure) { this.bloodPressure = bloodPressure; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public int getStepGoal() { return stepGoal; }
    public void setStepGoal(int stepGoal) { this.stepGoal = stepGoal; }
    public float getDistanceGoal() { return distanceGoal; }
    public void setDistanceGoal(float distanceGoal) { this.distanceGoal = distanceGoal; }
    public float getCaloriesGoal() { return caloriesGoal; }
    public void setCaloriesGoal(float caloriesGoal) { this.caloriesGoal = caloriesGoal; }
    public int getSleepGoal() { return sleepGoal; }
    public void setSleepGoal(int sleepGoal) { this.sleepGoal = sleepGoal; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
}
