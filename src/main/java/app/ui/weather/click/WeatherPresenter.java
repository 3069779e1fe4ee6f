/*
 * Presenter contract for the weather screens: save and send a picked weather entry, load one
 * city's weather, and load today's recent entries.
 */
package app.ui.weather.click;

import app.watch.core.base.Releasable;

import com.tellatra.baoswatch.bean.LocalWeatherBean;

public interface WeatherPresenter extends Releasable<WeatherView> {

    void saveWeather(LocalWeatherBean weather);

    void loadWeather(String city);

    void loadRecentWeather();

}
