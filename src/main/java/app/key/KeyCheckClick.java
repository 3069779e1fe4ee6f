/*
 * Starts the key check on a button tap. It requires a typed key, reads the otav2_url base URL from
 * Firebase Remote Config, and asks the server for its time, sending the device model and version
 * code. ServiceTimeConsumer stores that time on the activity, and AuthErrorConsumer takes
 * failures. KeyTestTask runs on completion to send the key, so it reads the time stored just
 * before.
 */
package app.key;

import android.view.View;
import android.widget.EditText;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.function.key.KeyCheckActivity;
import com.tellatra.pigLollipop.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.firmware.net.api.FirmwareApi;
import app.util.ApiClient;
import app.ViewIds;
import app.util.AppInfoHolder;
import app.util.AppLogger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class KeyCheckClick implements View.OnClickListener {

    public final KeyCheckActivity activity;

    public KeyCheckClick(KeyCheckActivity keyCheckActivity) {
        this.activity = keyCheckActivity;
    }

    @Override
    public final void onClick(View view) {

        int i = KeyCheckActivity.defaultValue;

        Intrinsics.checkNotNullParameter(activity, "this$0");
        CharSequence text = ((EditText) activity.findViewById(ViewIds.et_key)).getText();

        // Null or empty text shows the cant_null toast and sends nothing.
        if (text == null ? true : text.length() == 0 ? true : false) {
            activity.showToastResource(R.string.cant_null);
        } else {
            String key = text.toString();
            AppLogger.Companion.info(" getServiceTime ");
            FirebaseRemoteConfig remoteConfig = AppApplciation.Companion.getRemoteConfig();
            // Calls activate() before reading otav2_url so that recently fetched remote values can
            // take effect.
            remoteConfig.activate();
            String url = remoteConfig.getString("otav2_url");
            Intrinsics.checkNotNullExpressionValue(url, "firebaseRemoteConfig.getString(key)");

            if (url.length() > 0 ? true : false) {
                Intrinsics.checkNotNullParameter(url, "str");
                boolean isHttps = StringsKt.startsWith(url, "https", false);
                boolean isHttp = StringsKt.startsWith(url, "http", false);
                if (isHttps || isHttp) {
                    ApiClient apiClient = ApiClient.instance;
                    FirmwareApi apiService = ApiClient.instance.getRetrofit(url).create(FirmwareApi.class);
                    AppInfoHolder.AppInfoHelper appInfoHelper = AppInfoHolder.instance;
                    String deviceModel = appInfoHelper.getDeviceModel(activity);
                    // Runs the request on the IO scheduler and delivers its callbacks on the main
                    // thread, where they write activity.serviceTime and start the next request.
                    apiService.getServiceTime(deviceModel, String.valueOf(appInfoHelper.getVersionCode(activity)))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ServiceTimeConsumer(activity),
                                    AuthErrorConsumer.instance,
                                    new KeyTestTask(activity, key));
                }
            }
        }
    }
}
