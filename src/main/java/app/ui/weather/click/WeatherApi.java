package app.ui.weather.click;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/** The weather server (base URL: remote config weather_url): the weather at a place. */
public interface WeatherApi {
    @GET("weather")
    Observable<Weather> getWeather(@Query("lat") double lat, @Query("lon") double lon);

    /** The place's city, its temperature now and the days' from today on (°C). */
    final class Weather {
        public String city;
        public String temp;
        public List<String> forecast;
    }
}
