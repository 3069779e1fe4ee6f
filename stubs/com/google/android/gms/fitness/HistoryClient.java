// Stands in for Google Fit's History API client (com.google.android.gms.fitness.HistoryClient). No Fit
// service runs on this machine: every insert or update completes as failed, "API not connected".
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class HistoryClient {
    HistoryClient(Context context, GoogleSignInAccount account) {
    }

    public Task<Void> insertData(DataSet dataSet) {
        return notConnected();
    }

    public Task<Void> updateData(DataUpdateRequest request) {
        return notConnected();
    }

    private static Task<Void> notConnected() {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED, "No Google Fit service")));
    }
}
