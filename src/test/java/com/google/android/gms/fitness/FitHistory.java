package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.fitness.data.DataSet;

import java.util.Collections;
import java.util.List;

/** Test-only: the data sets that the application gave the Fit history stand-in. */
public final class FitHistory {
    public static List<DataSet> given(Context app) {
        return HistoryClient.HISTORY.getOrDefault(app, Collections.emptyList());
    }
}
