/*
 * The callbacks HomePresenterImpl makes on the dashboard: one full card list, then per-kind
 * readings.
 */
package app.watch.core.ui.main.today.contract

import app.ui.today.model.HomeItem
import app.watch.core.base.BaseView
import com.tellatra.baoswatch.bean.BOBean
import com.tellatra.baoswatch.bean.BPBean
import com.tellatra.baoswatch.bean.HeartRateBean
import com.tellatra.baoswatch.bean.SportBean
import com.tellatra.baoswatch.bean.StepBean
import com.tellatra.baoswatch.bean.TempBean

/** The day's dashboard as HomePresenter fills it: each reading comes with the day's maximum and minimum. */
interface HomeView : BaseView {
    /**
     * HomePresenterImpl passes heart rate (type 1), then sport (3), then sleep (2).
     */
    fun showItems(list: MutableList<HomeItem>)
    fun showStep(step: StepBean?)
    fun showSport(sports: SportBean?)
    fun showHeartRate(hr: HeartRateBean?, max: Int, min: Int)
    /**
     * max is the highest systolic value and min is the lowest diastolic value.
     */
    fun showBloodPressure(pressure: BPBean, max: Int, min: Int)
    fun showTemperature(temperature: TempBean?, max: Float, min: Float)
    fun showBloodOxygen(BO: BOBean?, max: Int, min: Int)
    /**
     * itemType 5 is temperature, 9 is blood oxygen and 8 is blood pressure. isShow is false when
     * the day has none.
     */
    fun removeItemsOfType(itemType: Int, isShow: Boolean)
}
