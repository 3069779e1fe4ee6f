package com.tellatra.baoswatch.bean;

/** The server's answer with its time (seconds). */
public class FirmAuthorization {
    private long time;

    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}
