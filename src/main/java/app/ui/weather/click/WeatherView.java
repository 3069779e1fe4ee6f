/*
 * View contract for the weather screens; the presenter hands it the weather rows to display.
 */
package app.ui.weather.click;

import app.watch.core.base.BaseView;

import com.tellatra.baoswatch.bean.LocalWeatherBean;

import java.util.List;

public interface WeatherView extends BaseView {

    void showWeatherList(List<? extends LocalWeatherBean> list);
}
