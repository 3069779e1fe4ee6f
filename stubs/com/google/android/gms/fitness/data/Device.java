// Stands in for Google Fit's device (com.google.android.gms.fitness.data.Device); the app passes none.
package com.google.android.gms.fitness.data;

public final class Device {
    private Device() {
    }
}
