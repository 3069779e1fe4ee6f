// Stands in for Google Fit's application identity of a data source (com.google.android.gms.fitness.data.zza,
// the library's own name for it): the package that writes the data, or Google Play services' own (a).
package com.google.android.gms.fitness.data;

public final class zza {
    public static final zza a = new zza("com.google.android.gms");

    private final String packageName;

    public zza(String packageName) {
        this.packageName = packageName;
    }
}
