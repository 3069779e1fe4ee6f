/*
 * Stores one city's weather for one day as a Realm record, either today's or a forecast day, with
 * the temperature kept as text.
 */
package com.tellatra.baoswatch.bean;

import io.realm.RealmObject;

/** Weather of one city and day (date "yyyy-MM-dd"), today's or a forecast (isfuture). */
public class LocalWeatherBean extends RealmObject {
    /**
     * This is not a primary key, so nothing here stops two records sharing an id.
     */
    private int id;
    private String cityName;
    private String date;
    /**
     * A boxed Boolean, so it can be null as well as true or false.
     */
    private Boolean isfuture;
    private String currTemp;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public Boolean getIsfuture() { return isfuture; }
    public void setIsfuture(Boolean isfuture) { this.isfuture = isfuture; }
    public String getCurrTemp() { return currTemp; }
    public void setCurrTemp(String currTemp) { this.currTemp = currTemp; }
}
