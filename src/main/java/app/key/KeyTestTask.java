/*
 * Sends the typed key to the server once the server time request has completed. It signs the
 * request with a hash of the request type "1", activity.serviceTime and the key, then reads the
 * base URL from remote config again. It calls checkKey with those values plus the package name and
 * version code. KeyTestConsumer, KeyTestErrorConsumer and KeyTestCompleteAction handle the outcome
 * on the main thread.
 */
package app.key;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.bean.TestKeyBean;
import com.tellatra.baoswatch.function.key.KeyCheckActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.firmware.net.api.FirmwareApi;
import app.util.ApiClient;
import app.util.AppInfoHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Observable;
import crypto.Md5Utils;
import kotlin.text.StringsKt;

public final class KeyTestTask implements Action {
    public final String text;
    public final KeyCheckActivity activity;

    public KeyTestTask(KeyCheckActivity keyCheckActivity, String str) {
        this.activity = keyCheckActivity;
        this.text = str;
    }

    @Override
    public final void run() {
        int i = KeyCheckActivity.defaultValue;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(text, "$text");

        // Signature over the request type, the server time and the key
        String md5 = "1" + activity.serviceTime + text;
        // For time 42 and key "abc" the hashed input is "142abc"; the hash becomes the fourth
        // checkKey argument, with the same "1" and time sent beside it.
        md5 = Md5Utils.md5Decode32(md5.toString());
        Intrinsics.checkNotNullExpressionValue(md5, "md5Decode32(md5Str.toString())");
        FirebaseRemoteConfig remoteConfig = AppApplciation.Companion.getRemoteConfig();
        remoteConfig.activate();
        String url = remoteConfig.getString("otav2_url");
        Intrinsics.checkNotNullExpressionValue(url, "firebaseRemoteConfig.getString(key)");

        // Uses the same URL rules as the button: an empty value, or one not starting with
        // lowercase http, ends the check with no request and no message.
        if (url.length() > 0) {
            Intrinsics.checkNotNullParameter(url, "str");
            boolean isHttps = StringsKt.startsWith(url, "https", false);
            boolean isHttp = StringsKt.startsWith(url, "http", false);
            if (isHttps || isHttp) {
                ApiClient apiClient = ApiClient.instance;
                FirmwareApi apiService = ApiClient.instance.getRetrofit(url).create(FirmwareApi.class);
                Observable<TestKeyBean> checkKey = apiService.checkKey("1", String.valueOf(activity.serviceTime), text, md5, activity.getPackageName(), String.valueOf(AppInfoHolder.instance.getVersionCode(activity)));
                // Each null check stops quietly, without subscribing, if the API or an operator
                // returns null.
                if (checkKey != null) {
                    Observable<TestKeyBean> subscribeOn = checkKey.subscribeOn(Schedulers.io());
                    if (subscribeOn != null) {
                        Observable<TestKeyBean> observeOn = subscribeOn.observeOn(AndroidSchedulers.mainThread());
                        if (observeOn != null) {
                            observeOn.subscribe(new KeyTestConsumer(activity, text),
                                    KeyTestErrorConsumer.instance,
                                    KeyTestCompleteAction.instance);
                        }
                    }
                }
            }
        }
    }
}
