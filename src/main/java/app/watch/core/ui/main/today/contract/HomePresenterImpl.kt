package app.watch.core.ui.main.today.contract

import app.ui.today.model.HomeItem
import app.watch.bridge.DayStepFilter
import app.watch.bridge.DeviceManager
import app.watch.bridge.SleepDao
import app.watch.bridge.inPeriod
import com.tellatra.baoswatch.bean.BOBean
import com.tellatra.baoswatch.bean.BPBean
import com.tellatra.baoswatch.bean.HeartRateBean
import com.tellatra.baoswatch.bean.SportBean
import com.tellatra.baoswatch.bean.StepBean
import com.tellatra.baoswatch.bean.TempBean
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.querySorted
import io.realm.RealmObject
import io.realm.Sort
import java.util.Calendar
import java.util.Date

/**
 * Reads the bound watch's stored records of a day for the dashboard. The cards are heart rate,
 * the day's sport sessions and sleep, which stays last; temperature, blood oxygen and blood
 * pressure cards come through their show calls, as the latest reading with the day's maximum and
 * minimum.
 */
class HomePresenterImpl : HomePresenter {

    private var view: HomeView? = null

    override fun attachView(view: HomeView) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun loadData(date: Date) {
        val items = mutableListOf<HomeItem>()
        items.add(HomeItem(1, heartRate(date)?.let { listOf(it.first, it.second, it.third) } ?: listOf<Any>()))
        dayOf(SportBean(), date).forEach { items.add(HomeItem(3, it)) }
        items.add(HomeItem(2, sleep(date)))
        view?.showItems(items)
        updateStep(date)
        updateTemperature(date)
        updateBloodOxygen(date)
        updateBloodPressure(date)
    }

    override fun updateStep(date: Date) {
        view?.showStep(StepBean().queryFirst(DayStepFilter(bleAddress(), false, date)) ?: StepBean())
    }

    override fun updateSport(date: Date) = loadData(date)

    override fun updateSleep(date: Date) = loadData(date)

    override fun updateHeartRate(date: Date) {
        heartRate(date)?.let { view?.showHeartRate(it.first, it.second, it.third) }
    }

    override fun updateTemperature(date: Date) {
        val list = dayOf(TempBean(), date)
        view?.removeItemsOfType(5, list.isNotEmpty())
        if (list.isEmpty()) return
        view?.showTemperature(list.first(), list.maxOf { it.temp }, list.minOf { it.temp })
    }

    override fun updateBloodOxygen(date: Date) {
        val list = dayOf(BOBean(), date)
        view?.removeItemsOfType(9, list.isNotEmpty())
        if (list.isEmpty()) return
        view?.showBloodOxygen(list.first(), list.maxOf { it.bloodOxygen }, list.minOf { it.bloodOxygen })
    }

    override fun updateBloodPressure(date: Date) {
        val list = dayOf(BPBean(), date)
        view?.removeItemsOfType(8, list.isNotEmpty())
        if (list.isEmpty()) return
        view?.showBloodPressure(list.first(), list.maxOf { it.sbp }, list.minOf { it.dbp })
    }

    private fun heartRate(date: Date): Triple<HeartRateBean, Int, Int>? {
        val list = dayOf(HeartRateBean(), date)
        if (list.isEmpty()) return null
        return Triple(list.first(), list.maxOf { it.heartrate }, list.minOf { it.heartrate })
    }

    /** The day's total and its segments, as the sleep cards read them; null when the day has none. */
    private fun sleep(date: Date): HashMap<String, Any>? {
        val total = SleepDao.queryDaySummary(date) ?: return null
        return hashMapOf("totalSleep" to total, "sleepList" to SleepDao.querySleepsByDay(date))
    }

    companion object {
        fun bleAddress(): String? = DeviceManager.instance.deviceInfo.bleAddress

        /** The bound watch's records of the day of [date], the latest first. */
        fun <T : RealmObject> dayOf(bean: T, date: Date): List<T> =
            bean.querySorted("date", Sort.DESCENDING) { inPeriod(bleAddress(), date, Calendar.DAY_OF_MONTH) }
    }
}
