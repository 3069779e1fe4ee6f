package app.clock

import io.reactivex.Observable
import com.tellatra.baoswatch.bean.LocalDialBean
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The watch-face server (base URL: remote config otav2_url): the dials for a watch platform and
 * dial code, signed by the server time (answer: a list of LocalDialBean).
 */
interface DialApiService {
    @GET("dial/list")
    fun getDialType(@Query("type") type: String, @Query("platform") platform: String, @Query("code") code: String,
                    @Query("time") time: String, @Query("dialType") dialType: String): Observable<List<LocalDialBean>>
}
