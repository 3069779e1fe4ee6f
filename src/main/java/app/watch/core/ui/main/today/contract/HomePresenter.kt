/*
 * The dashboard's presenter contract: attach a view, load every card for a date, or update a
 * single kind of reading.
 */
package app.watch.core.ui.main.today.contract

import java.util.Date

interface HomePresenter {
    fun attachView(view: HomeView)
    /**
     * In HomePresenterImpl, later calls still query but show nothing.
     */
    fun detachView()
    fun loadData(date: Date)
    fun updateStep(date: Date)
    fun updateSport(date: Date)
    fun updateHeartRate(date: Date)
    fun updateTemperature(date: Date)
    fun updateBloodOxygen(date: Date)
    fun updateBloodPressure(date: Date)
    fun updateSleep(date: Date)
}
