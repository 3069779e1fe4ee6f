package app.watch.firmware.listeners.api.service

import io.reactivex.Observable
import com.tellatra.baoswatch.bean.FirmAuthorization
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The firmware server as the update screen asks it: the server time that signs the update state
 * report (answer: FirmAuthorization).
 */
interface FirmwareApiService {
    @GET("time")
    fun getServerTime(@Query("versionName") versionName: String?, @Query("versionCode") versionCode: String): Observable<FirmAuthorization>
}
