/*
 * Asks the user to confirm a weather entry picked from the list. The clicked LocalWeatherBean is
 * stored on the activity as selectedWeather before the dialog appears. The message puts the
 * weather_confirm text first, with the city name and current temperature on a new line. The
 * dialog's bottom buttons go to WeatherSelectDialogListener, which receives the dialog, the
 * activity and the item.
 */
package app.ui.weather.click

import android.view.View
import app.dialog.DialogHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.bean.LocalWeatherBean
import com.tellatra.baoswatch.function.weather.WeatherSelectActivity
import com.tellatra.pigLollipop.R

class WeatherSelectClickListener constructor(val activity: WeatherSelectActivity) :
    OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val item = adapter.data[position] as LocalWeatherBean
        activity.selectedWeather = item
        //弹出dialog
        val s = AppApplciation.appContext.resources.getString(R.string.weather_confirm) +
                "\n ${item.getCityName()} ${item.getCurrTemp()}"

        val title = AppApplciation.appContext.resources.getString(R.string.settings_weather)
        val dialog = DialogHelper.createCommonDialog(activity, activity, title, s)
        dialog.setOnClickBottomListener(WeatherSelectDialogListener(dialog, activity, item))
        dialog.show()
    }
}
