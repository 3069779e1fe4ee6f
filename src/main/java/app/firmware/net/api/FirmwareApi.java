package app.firmware.net.api;

import io.reactivex.Observable;
import com.tellatra.baoswatch.bean.FirmAuthorization;
import com.tellatra.baoswatch.bean.FirmVersionBean;
import com.tellatra.baoswatch.bean.TestKeyBean;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The firmware server (base URL: remote config otav2_url): latest firmware, update state report,
 * server time and the activation-key check.
 */
public interface FirmwareApi {
    /** Latest firmware for this app (answer: FirmVersionBean). */
    @GET("firmware/check")
    Observable<FirmVersionBean> checkFirmware(@Query("appKey") String appKey, @Query("versionCode") String versionCode);

    /** Update state report, signed with md5 over the fields in this order and the time. */
    @GET("firmware/report")
    Call<ResponseBody> reportUpdateState(@Query("firmwareId") String firmwareId, @Query("curVersion") String curVersion,
                                         @Query("targetVersion") String targetVersion, @Query("packName") String packName,
                                         @Query("clientType") String clientType, @Query("time") String time,
                                         @Query("updateState") String updateState, @Query("sign") String sign,
                                         @Query("versionCode") String versionCode);

    /** Server time (answer: FirmAuthorization). */
    @GET("time")
    Observable<FirmAuthorization> getServiceTime(@Query("deviceModel") String deviceModel, @Query("versionCode") String versionCode);

    /** Activation-key check, sign = md5(type + time + key) (answer: TestKeyBean, data.type "0" = accepted). */
    @GET("key/check")
    Observable<TestKeyBean> checkKey(@Query("type") String type, @Query("time") String time, @Query("key") String key,
                                      @Query("sign") String sign, @Query("packageName") String packageName,
                                      @Query("versionCode") String versionCode);
}
