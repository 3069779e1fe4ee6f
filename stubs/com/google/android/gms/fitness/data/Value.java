// Stands in for Google Fit's field value (com.google.android.gms.fitness.data.Value).
package com.google.android.gms.fitness.data;

public final class Value {
    private Number value;

    Value() {
    }

    public void setInt(int value) {
        this.value = value;
    }

    public void setFloat(float value) {
        this.value = value;
    }

    public int asInt() {
        return value.intValue();
    }
}
