/*
 * Reports a firmware update state to a server whose address comes from Firebase Remote Config. It
 * collects the device platform code and current version, the target version from the activity's
 * loaded firmware info, the package name, a fixed client type, the time held in the LongRef and
 * the state string. These are joined in that order and hashed with MD5 to form a signature.
 * Everything is then sent, together with the app version code, through a Retrofit FirmwareApi
 * call. The LongRef is read only when run() executes, so any value ServerTimeConsumer wrote
 * earlier into the same holder is the one that gets signed.
 */
package app.firmware.listeners;

import app.firmware.net.api.FirmwareApi;
import app.util.ApiClient;
import app.util.AppInfoHolder;
import app.util.AppLogger;
import app.util.VersionCallback;
import app.watch.bridge.DeviceManager;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.bean.FirmVersionBean;
import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import crypto.Md5Utils;

import okhttp3.ResponseBody;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import retrofit2.Call;
import io.reactivex.functions.Action;
import kotlin.text.StringsKt;

public final class FirmwareVersionReporter implements Action {
    public FirmwareVersionReporter(FirmwareUpdateActivity fuContext, String str, Ref.LongRef longRef) {
        this.activity = fuContext;
        this.state = str;
        this.accessTimeLimit = longRef;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(state, "$state");
        Intrinsics.checkNotNullParameter(accessTimeLimit, "$AccessTimeLimit");
        DeviceInfo deviceInfo = DeviceManager.Companion.getInstance().getDeviceInfo();

        String firmwareId = String.valueOf(deviceInfo.getPlatformCode());
        String curVersion = String.valueOf(deviceInfo.getVersion());
        // Stays null when no firmware info or data is loaded; String.valueOf then gives the text
        // "null", which is both sent and signed.
        String version = null;
        FirmVersionBean firmVersionBean = activity.firmVersion;
        if (firmVersionBean != null) {
            FirmVersionBean.DataBean data = firmVersionBean.getData();
            if (data != null) version = data.getVersion();
        }
        String targetVersion = String.valueOf(version);
        String packName = AppInfoHolder.instance.getPackageName(activity);
        long accessTimeLimit2 = accessTimeLimit.element;
        Intrinsics.checkNotNullParameter(firmwareId, "firmwareId");
        Intrinsics.checkNotNullParameter(curVersion, "curVersion");
        Intrinsics.checkNotNullParameter(targetVersion, "targetVersion");
        Intrinsics.checkNotNullParameter(packName, "packName");
        // The client type is the constant "1" and goes into both the signature and the request.
        String clientType = "1";
        Intrinsics.checkNotNullParameter(clientType, "clientType");
        Intrinsics.checkNotNullParameter(state, "updateState");

        // Fields are joined with no separator, in a fixed order that the hash depends on. For
        // example, firmwareId "7", curVersion "2", targetVersion "3", package "a.b", client "1",
        // time 100 and state "ok" give "723a.b1100ok".
        StringBuilder sb = new StringBuilder();
        sb.append(firmwareId);
        sb.append(curVersion);
        sb.append(targetVersion);
        sb.append(packName);
        sb.append(clientType);
        sb.append(accessTimeLimit2);
        sb.append(state);
        String raw = sb.toString();
        String rawHash = Md5Utils.md5Decode32(raw);

        Intrinsics.checkNotNullExpressionValue(rawHash, "md5Decode32(stringBuilder.toString())");
        AppLogger.Companion logUtil = AppLogger.Companion;
        logUtil.info(Intrinsics.stringPlus("升级状态反馈 - 参数值  firmwareId ", firmwareId));
        logUtil.info(Intrinsics.stringPlus("升级状态反馈 - 参数值  curVersion ", curVersion));
        logUtil.info(Intrinsics.stringPlus("升级状态反馈 - 参数值  targetVersion ", targetVersion));
        logUtil.info(Intrinsics.stringPlus("升级状态反馈 - 参数值  packName ", packName));
        logUtil.info(Intrinsics.stringPlus("升级状态反馈 - 参数值  clientType ", clientType));
        logUtil.info(Intrinsics.stringPlus("升级状态反馈 - 参数值  AccessTimeLimit ", accessTimeLimit2));
        logUtil.info(Intrinsics.stringPlus("升级状态反馈 - 参数值  updateState ", state));
        logUtil.info(Intrinsics.stringPlus("升级状态反馈 - md5 raw   ", sb));
        logUtil.info(Intrinsics.stringPlus("升级状态反馈 - md5   ", rawHash));

        AppApplciation.Companion companion = AppApplciation.Companion;
        FirebaseRemoteConfig firebaseRemoteConfig = companion.getRemoteConfig();
        // Activates fetched Remote Config values before the URL key is read.
        firebaseRemoteConfig.activate();

        String url = firebaseRemoteConfig.getString("otav2_url");
        Intrinsics.checkNotNullExpressionValue(url, "firebaseRemoteConfig.getString(key)");
        // When no URL is configured, no report is sent and the method returns quietly.
        if (!(url.length() > 0)) {
            return;
        }

        Intrinsics.checkNotNullParameter(url, "str");
        // only report to an http(s) endpoint
        boolean startWithHttps = StringsKt.startsWith(url, "https", false);
        // Any URL starting with "http", which includes "https", passes this check; any other
        // scheme stops the report.
        if (!(StringsKt.startsWith(url, "http", false) | startWithHttps))
            return;

        // The configured URL is used as the Retrofit base. The time is sent as a string, and the
        // last argument is the app's version code.
        Call<ResponseBody> call =
                ApiClient.instance
                        .getRetrofit(url)
                        .create(FirmwareApi.class)
                        .reportUpdateState(
                                firmwareId,
                                curVersion,
                                targetVersion,
                                packName,
                                clientType,
                                String.valueOf(accessTimeLimit2),
                                state,
                                rawHash,
                                String.valueOf(AppInfoHolder.instance.getVersionCode(companion.getAppContext())));
        // The call runs asynchronously with VersionCallback handling the response, and nothing is
        // returned to the caller.
        if (call != null)
            call.enqueue(new VersionCallback());
    }


    public final FirmwareUpdateActivity activity;

    public final String state;

    public final Ref.LongRef accessTimeLimit;
}
