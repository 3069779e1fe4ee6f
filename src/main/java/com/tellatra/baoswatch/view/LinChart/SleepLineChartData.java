package com.tellatra.baoswatch.view.LinChart;

import java.util.List;

/**
 * One day of the sleep chart: its segments (null for a day without data), its sleep time in
 * minutes and the time of its last record ("yyyy-MM-dd HH:mm:ss", or null).
 */
public class SleepLineChartData {

    public final List<SleepData> sleepData;
    public final float sleepTime;
    public final String date;

    public SleepLineChartData(List<SleepData> sleepData, float sleepTime, String date) {
        this.sleepData = sleepData;
        this.sleepTime = sleepTime;
        this.date = date;
    }
}
