// Stands in for Google Fit's update request (com.google.android.gms.fitness.request.DataUpdateRequest): a
// data set and the time interval it replaces.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSet;

import java.util.concurrent.TimeUnit;

public final class DataUpdateRequest {
    private final DataSet dataSet;
    private final long startMillis;
    private final long endMillis;

    private DataUpdateRequest(Builder builder) {
        this.dataSet = builder.dataSet;
        this.startMillis = builder.startMillis;
        this.endMillis = builder.endMillis;
    }

    public DataSet getDataSet() {
        return dataSet;
    }

    public static final class Builder {
        private DataSet dataSet;
        private long startMillis;
        private long endMillis;

        public Builder setDataSet(DataSet dataSet) {
            this.dataSet = dataSet;
            return this;
        }

        public Builder setTimeInterval(long startTime, long endTime, TimeUnit timeUnit) {
            this.startMillis = timeUnit.toMillis(startTime);
            this.endMillis = timeUnit.toMillis(endTime);
            return this;
        }

        public DataUpdateRequest build() {
            // This stub's build() checks nothing. Google Fit's builder rejects a missing data set
            // or an invalid time interval.
            return new DataUpdateRequest(this);
        }
    }
}
