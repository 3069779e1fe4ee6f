// Stands in for Google Fit's History API client (com.google.android.gms.fitness.HistoryClient). No Fit
// service runs on this machine: each application's history is kept here in memory, as it was given (the
// inserted data sets and the data sets of updates), and each insert or update completes.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HistoryClient {
    /** Each application's history, as given. */
    static final Map<Context, List<DataSet>> HISTORY = Collections.synchronizedMap(new WeakHashMap<>());
    private final List<DataSet> history;

    HistoryClient(Context context, GoogleSignInAccount account) {
        history = HISTORY.computeIfAbsent(context.getApplicationContext(), app -> new CopyOnWriteArrayList<>());
    }

    public Task<Void> insertData(DataSet dataSet) {
        history.add(dataSet);
        return Tasks.forResult(null);
    }

    public Task<Void> updateData(DataUpdateRequest request) {
        history.add(request.getDataSet());
        return Tasks.forResult(null);
    }
}
