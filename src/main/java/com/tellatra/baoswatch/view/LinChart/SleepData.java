package com.tellatra.baoswatch.view.LinChart;

/**
 * One sleep segment of a day's bar: its mode (0 awake, 1 light, 2 deep, 3 other) and its length
 * in minutes.
 */
public class SleepData {

    public final int sleepMode;
    public final int subTime;

    public SleepData(int sleepMode, int subTime) {
        this.sleepMode = sleepMode;
        this.subTime = subTime;
    }
}
