// Stands in for Google Fit's data source (com.google.android.gms.fitness.data.DataSource), made the way the
// app makes it: data type, source type (0 raw), device, application and stream name.
package com.google.android.gms.fitness.data;

public final class DataSource {
    private final DataType dataType;
    private final int type;
    private final Device device;
    private final zza application;
    private final String streamName;

    public DataSource(DataType dataType, int type, Device device, zza application, String streamName) {
        this.dataType = dataType;
        this.type = type;
        this.device = device;
        this.application = application;
        this.streamName = streamName;
    }

    public DataType getDataType() {
        return dataType;
    }
}
