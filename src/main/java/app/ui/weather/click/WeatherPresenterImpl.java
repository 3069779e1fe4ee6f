/*
 * Loads, stores and sends weather for the weather screens and for the connect flow. loadWeather
 * reuses a city's Realm rows while the last sync is younger than the remote-config shielding time,
 * and otherwise fetches weather for the user's saved coordinates. keepWeather replaces the city's
 * rows with today's row plus one per forecast day, records both sync times, then sends them to the
 * watch through ConnectionManager's WatchSender. The three query classes set the Realm filters
 * used throughout: today's current rows, today's forecast rows for a city, and all rows of a city.
 */
package app.ui.weather.click;

import app.watch.bridge.ConnectionManager;
import app.watch.bridge.DeviceManager;
import app.watch.common.device.WatchSender;
import app.watch.core.base.BaseView;
import app.util.ApiClient;
import app.util.AppLogger;
import app.watch.core.util.DateUtils;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.bean.LocalWeatherBean;
import com.tellatra.baoswatch.bean.UserInfo;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

public final class WeatherPresenterImpl implements WeatherPresenter {

    public WeatherView view;

    @Override
    public void attachView(BaseView baseView) {
        view = (WeatherView) baseView;
    }

    @Override
    public void saveWeather(LocalWeatherBean weather) {
        AppLogger.Companion.debug("sendWeather  " + weather);
        // The weather is sent first; the Realm check afterwards only decides whether the forecast
        // sync time is reset.
        sendWeather(weather.getCityName());
        // Looks for forecast rows dated today for this city; keepWeather's first forecast row
        // carries today's date, so it matches here.
        List<LocalWeatherBean> results = RealmExtensionsKt.query(new LocalWeatherBean(), new FutureWeatherQuery(weather));
        boolean isEmpty = results.isEmpty();
        if (isEmpty) {
            //  Reset the futureWeatherSyncTime
            PreferenceStore.Companion.putLong("FUTURE_WEATHER_SYNC_TIME", 0L);
        }
    }

    @Override
    public void loadWeather(String city) {
        long lastSyncTime = PreferenceStore.Companion.getLong("WEATHER_SYNC_TIME", 0L);
        FirebaseRemoteConfig firebaseRemoteConfig = AppApplciation.Companion.getRemoteConfig();
        firebaseRemoteConfig.activate();
        String configValue = firebaseRemoteConfig.getString("weather_shielding_time");
        boolean emptyFlag = configValue.length() == 0;
        // An empty config value falls back to 2 hours; "2" gives 2 × 3600 = 7200 seconds.
        String shieldingHours = emptyFlag ? "2" : configValue;
        float limitSeconds = Float.parseFloat(shieldingHours) * (float) 3600;
        // A null city does nothing; an empty string still queries, matching only rows whose
        // cityName is empty.
        if (city != null) {
            List<LocalWeatherBean> results = RealmExtensionsKt.querySorted(new LocalWeatherBean(), "date", Sort.DESCENDING, new CityQuery(city));
            boolean needReload = results.isEmpty();
            if (needReload) {
                AppLogger.Companion.debug("本地数据为空 重新请求");
                requestWeather();
                return;
            }

            // Stored weather is reused while it is younger than the remote shielding time
            long elapsed = DateUtils.Companion.nowSeconds() - lastSyncTime;
            boolean timeInvalid = elapsed > limitSeconds;
            if (timeInvalid) {
                AppLogger.Companion.debug("本地天气失效 重新请求");
                requestWeather();
                return;
            }
            AppLogger.Companion.debug("使用本地天气 不重新请求 " + city);
            // The view is used without a null check, so callers must have attached one;
            // refreshWeather sets a no-op view for this.
            WeatherView tempView = this.view;
            tempView.showWeatherList(results);
        }
    }


    /** The weather at the user's place (remote config weather_url); kept as today's row and the forecast's, then sent. */
    private void requestWeather() {
        String url = AppApplciation.Companion.getRemoteConfig().getString("weather_url");
        // A URL not starting with http stops the request silently, so an empty config key means no
        // fetch and no error.
        if (!url.startsWith("http")) return;
        UserInfo info = DeviceManager.Companion.getInstance().getUserInfo();
        ApiClient.instance.getRetrofit(url).create(WeatherApi.class)
                .getWeather(info.getLatitude(), info.getLongitude())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WeatherPresenterImpl::keepWeather, e -> AppLogger.Companion.log("天气请求失败 " + e));
    }

    /** The city's rows are replaced: today's (isfuture false), then one per forecast day from today on; ids follow that order. */
    private static void keepWeather(WeatherApi.Weather weather) {
        RealmExtensionsKt.delete(new LocalWeatherBean(), new CityQuery(weather.city));
        long now = DateUtils.Companion.nowSeconds();
        Calendar day = Calendar.getInstance();
        // The bound is inclusive because row 0 is today's current weather and rows 1 to size hold
        // the forecast entries.
        for (int i = 0; i <= weather.forecast.size(); i++) {
            LocalWeatherBean row = new LocalWeatherBean();
            // Example: now 1000 and 3 forecast entries give ids 1000 to 1003, which sendWeather's
            // ascending id sort keeps in that order.
            row.setId((int) now + i);
            row.setCityName(weather.city);
            row.setDate(DateUtils.dateFormat.format(day.getTime()));
            row.setIsfuture(i > 0);
            row.setCurrTemp(i == 0 ? weather.temp : weather.forecast.get(i - 1));
            RealmExtensionsKt.save(row);
            // The date is advanced only after a forecast row is saved, so rows 0 and 1 both carry
            // today's date and row 2 carries tomorrow's.
            if (i > 0) day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Both sync times are set to the same second, the one the ids were based on.
        PreferenceStore.Companion.putLong("WEATHER_SYNC_TIME", now);
        PreferenceStore.Companion.putLong("FUTURE_WEATHER_SYNC_TIME", now);
        sendWeather(weather.city);
    }

    /** The city's kept weather goes to the connected watch, if one is. */
    private static void sendWeather(String city) {
        WatchSender sender = ConnectionManager.Companion.getInstance().watchSender;
        if (sender != null) {
            sender.sendWeather(RealmExtensionsKt.querySorted(new LocalWeatherBean(), "id", Sort.ASCENDING, new CityQuery(city)));
        }
    }

    /** On connecting: the newest city of today is asked for again when its weather is stale (loadWeather decides). */
    public static void refreshWeather() {
        // Takes today's non-forecast rows newest first, so the highest id decides the city.
        List<LocalWeatherBean> today = RealmExtensionsKt.querySorted(new LocalWeatherBean(), "id", Sort.DESCENDING, PastWeatherQuery.instance);
        WeatherPresenterImpl presenter = new WeatherPresenterImpl();
        // A do-nothing view keeps loadWeather's showWeatherList call from failing, since this
        // presenter has no screen.
        presenter.view = list -> { };
        // With no row for today the city is "", which normally finds no rows and so triggers a
        // fresh request.
        presenter.loadWeather(today.isEmpty() ? "" : today.get(0).getCityName());
    }

    @Override
    public void loadRecentWeather() {

        List<LocalWeatherBean> results = RealmExtensionsKt
                .querySorted(new LocalWeatherBean(), "id",
                        Sort.DESCENDING, PastWeatherQuery.instance);
        WeatherView tempView = this.view;
        if (tempView != null) {
            // At most the five newest of today's current rows, across all cities; no view attached
            // means nothing is shown.
            List<LocalWeatherBean> items = CollectionsKt.take(results, 5);
            tempView.showWeatherList(items);
        }

    }


    @Override
    public void detachView() {
        view = null;
    }


    public static final class PastWeatherQuery extends Lambda<Unit> implements
            Function1<RealmQuery<LocalWeatherBean>, Unit> {
        public static final PastWeatherQuery instance = new PastWeatherQuery();

        public PastWeatherQuery() {
            super(1);
        }

        @Override
        public Unit invoke(RealmQuery<LocalWeatherBean> query) {
            // Matches current rows dated today for any city.
            query.equalTo("isfuture", Boolean.FALSE);
            String today = DateUtils.dateFormat.format(new Date());
            query.equalTo("date", today);
            return Unit.INSTANCE;
        }
    }


    public static final class FutureWeatherQuery extends Lambda<Unit> implements Function1<RealmQuery<LocalWeatherBean>, Unit> {
        public final LocalWeatherBean weather;

        public FutureWeatherQuery(LocalWeatherBean weather) {
            super(1);
            this.weather = weather;
        }

        @Override
        public Unit invoke(RealmQuery<LocalWeatherBean> query) {
            // Matches forecast rows dated today for the given bean's city.
            query.equalTo("isfuture", Boolean.TRUE);
            String today = DateUtils.dateFormat.format(new Date());
            query.equalTo("date", today);
            query.equalTo("cityName", this.weather.getCityName());
            return Unit.INSTANCE;
        }
    }

    public static final class CityQuery extends Lambda<Unit> implements Function1<RealmQuery<LocalWeatherBean>, Unit> {
        public final String city;

        @Override
        public Unit invoke(RealmQuery<LocalWeatherBean> query) {

            // Matches every row of the city, current and forecast, so a delete with it clears the
            // city completely.
            query.equalTo("cityName", city);
            return Unit.INSTANCE;
        }

        public CityQuery(String cityName) {
            super(1);
            this.city = cityName;
        }
    }
}
