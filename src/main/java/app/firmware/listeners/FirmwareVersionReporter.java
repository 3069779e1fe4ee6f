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

import q.v.c.h_2;
import q.v.c.s_2;

import retrofit2.Call;

/**
 * Reports the firmware update state to the URL configured under otav2_url, signing the parameters
 * with an MD5 of their concatenation.
 */
public final class FirmwareVersionReporter implements o.a.n0.a {
    public FirmwareVersionReporter(FirmwareUpdateActivity fuContext, String str, s_2 longRef) {
        this.activity = fuContext;
        this.state = str;
        this.accessTimeLimit = longRef;
    }

    @Override
    public final void run() {
        FirmwareUpdateActivity activity = this.activity;
        String state = this.state;
        s_2 accessTimeLimit = this.accessTimeLimit;

        int defaultFlag = FirmwareUpdateActivity.defaultFlag;

        h_2.e(activity, "this$0");
        h_2.e(state, "$state");
        h_2.e(accessTimeLimit, "$AccessTimeLimit");
        DeviceInfo deviceInfo = DeviceManager.Companion.getDeviceManager().getDeviceInfo();

        String firmwareId = String.valueOf(deviceInfo.getPlatformCode());
        String curVersion = String.valueOf(deviceInfo.getVersion());
        String version = null;
        FirmVersionBean firmVersionBean = activity.firmVersion;
        if (firmVersionBean != null) {
            FirmVersionBean.DataBean data = firmVersionBean.getData();
            if (data != null) version = data.getVersion();
        }
        // If firmVersion or its data is missing, targetVersion becomes the text "null", and that
        // same text is both hashed and sent.
        String targetVersion = String.valueOf(version);
        String packName = AppInfoHolder.instance.getPackageName(activity);
        long accessTimeLimit2 = accessTimeLimit.element;
        h_2.e(firmwareId, "firmwareId");
        h_2.e(curVersion, "curVersion");
        h_2.e(targetVersion, "targetVersion");
        h_2.e(packName, "packName");
        String clientType = "1";
        h_2.e(clientType, "clientType");
        h_2.e(state, "updateState");

        // Fields are joined in this order with no separators, so reordering changes rawHash; e.g.
        // ids "12","3" and "1","23" both give "123".
        StringBuilder sb = new StringBuilder();
        sb.append(firmwareId);
        sb.append(curVersion);
        sb.append(targetVersion);
        sb.append(packName);
        sb.append(clientType);
        // The time is appended as decimal digits, the same text later sent through String.valueOf.
        sb.append(accessTimeLimit2);
        sb.append(state);
        String raw = sb.toString();
        String rawHash = Md5Utils.md5Decode32(raw);

        h_2.d(rawHash, "md5Decode32(stringBuilder.toString())");
        AppLogger.Companion logUtil = AppLogger.Companion;
        logUtil.info(h_2.k("升级状态反馈 - 参数值  firmwareId ", firmwareId));
        logUtil.info(h_2.k("升级状态反馈 - 参数值  curVersion ", curVersion));
        logUtil.info(h_2.k("升级状态反馈 - 参数值  targetVersion ", targetVersion));
        logUtil.info(h_2.k("升级状态反馈 - 参数值  packName ", packName));
        logUtil.info(h_2.k("升级状态反馈 - 参数值  clientType ", clientType));
        logUtil.info(h_2.k("升级状态反馈 - 参数值  AccessTimeLimit ", accessTimeLimit2));
        logUtil.info(h_2.k("升级状态反馈 - 参数值  updateState ", state));
        logUtil.info(h_2.k("升级状态反馈 - md5 raw   ", sb));
        logUtil.info(h_2.k("升级状态反馈 - md5   ", rawHash));

        AppApplciation.Companion companion = AppApplciation.Companion;
        FirebaseRemoteConfig firebaseRemoteConfig = companion.getRemoteConfig();
        firebaseRemoteConfig.activate();

        String url = firebaseRemoteConfig.getString("otav2_url");
        h_2.d(url, "firebaseRemoteConfig.getString(key)");
        // An empty URL means no report is sent, though the hash has already been computed and
        // logged.
        if (!(url.length() > 0)) {
            return;
        }

        h_2.e(url, "str");
        // only report to an http(s) endpoint
        boolean startWithHttps = o.a.s0.a.T(url, "https", false, 2);
        if (!(o.a.s0.a.T(url, "http", false, 2) | startWithHttps))
            return;

        // Arguments follow the hashed order, then rawHash and the app version code; the version
        // code is sent but is not part of the hash.
        Call<ResponseBody> call =
                ApiClient.instance
                        .getRetrofit(url)
                        .create(FirmwareApi.class)
                        .checkFirmware(
                                firmwareId,
                                curVersion,
                                targetVersion,
                                packName,
                                clientType,
                                String.valueOf(accessTimeLimit2),
                                state,
                                rawHash,
                                String.valueOf(AppInfoHolder.instance.getVersionCode(companion.getAppContext())));
        // enqueue is asynchronous; VersionCallback handles the reply after run has returned.
        if (call != null)
            call.enqueue(new VersionCallback());
    }


    public final FirmwareUpdateActivity activity;

    public final String state;

    public final s_2 accessTimeLimit;
}
