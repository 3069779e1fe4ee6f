/*
 * Stores one track point as a Realm record, tied to its session only by the sportId number.
 */
package com.tellatra.baoswatch.bean;

import io.realm.RealmObject;

/** One track point of a sport session. */
public class GpsBean extends RealmObject {
    private int sportId;
    /**
     * These are boxed Doubles, so a point may hold null instead of a position.
     */
    private Double lat;
    private Double lon;

    public int getSportId() { return sportId; }
    public void setSportId(int sportId) { this.sportId = sportId; }
    public Double getLat() { return lat; }
    public void setLat(Double lat) { this.lat = lat; }
    public Double getLon() { return lon; }
    public void setLon(Double lon) { this.lon = lon; }
}
