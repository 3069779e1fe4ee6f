/*
 * Confirms a picked weather entry on the weather selection screen. OK dismisses the dialog, saves
 * and sends the entry through the activity's presenter, and closes the screen. Cancel only
 * dismisses, so the user can pick again.
 */
package app.ui.weather.click;

import com.tellatra.baoswatch.bean.LocalWeatherBean;
import com.tellatra.baoswatch.function.weather.WeatherSelectActivity;
import com.tellatra.baoswatch.view.CommonDialog;

public final class WeatherSelectDialogListener implements CommonDialog.OnClickBottomListener {

    public final CommonDialog dialog;
    public final WeatherSelectActivity activity;
    public final LocalWeatherBean bean;

    public WeatherSelectDialogListener(CommonDialog dialog, WeatherSelectActivity activity, LocalWeatherBean bean) {
        this.dialog = dialog;
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onCancelClick() {
        dialog.dismiss();
    }

    @Override
    public void onOkClick() {
        dialog.dismiss();
        //发送天气

        activity.getPresenter().saveWeather(bean);
        // Finish comes after saveWeather, which has already sent the weather and done its Realm
        // check.
        activity.finish();


    }
}
