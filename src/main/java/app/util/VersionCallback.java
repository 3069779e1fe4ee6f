/*
 * Retrofit callback for the firmware update state report. onResponse logs the HTTP status code
 * with the body read as text, or the read error in its place. onFailure logs the throwable.
 */
package app.util;

import android.util.Log;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply to the firmware update state report. The report is fire-and-forget: the answer is only
 * logged.
 */
public final class VersionCallback implements Callback<ResponseBody> {
    private static final String TAG = "VersionCallback";

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        String body = null;
        // try-with-resources closes the body after it is read, and a null body leaves the logged
        // text null.
        try (ResponseBody responseBody = response.body()) {
            if (responseBody != null) {
                body = responseBody.string();
            }
        } catch (IOException e) {
            body = e.toString();
        }
        Log.i(TAG, "升级状态反馈 - 返回 " + response.code() + " " + body);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.w(TAG, "升级状态反馈 - 失败 " + t);
    }
}
