/*
 * Implements HomeView for HomePresenterImpl: the presenter is created in loadInitialData and asked
 * to load the selected date when the page becomes visible with no cards, when the date view picks
 * a day, on refreshData and on UPDATE_TYPE_ events for today. showItems rebuilds the whole card
 * list, while showStep and the other show methods update cards in place. Bus registration spans
 * onStart to onStop, and the presenter is detached in onDetach.
 */
package com.tellatra.baoswatch.function.main.today

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.utils.time.DateFormatter
import app.ui.today.click.TodayItemClickListener
import app.ui.today.model.HomeItem
import app.watch.core.event.BusEvent
import app.watch.core.ui.main.today.contract.HomePresenter
import app.watch.core.ui.main.today.contract.HomePresenterImpl
import app.watch.core.ui.main.today.contract.HomeView
import app.watch.core.util.TimeUtil
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.BOBean
import com.tellatra.baoswatch.bean.BPBean
import com.tellatra.baoswatch.bean.ECGBean
import com.tellatra.baoswatch.bean.HeartRateBean
import com.tellatra.baoswatch.bean.SportBean
import com.tellatra.baoswatch.bean.StepBean
import com.tellatra.baoswatch.bean.TempBean
import com.tellatra.baoswatch.function.main.today.mvp.TodayAdapter
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.tellatra.pigLollipop.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

/**
 * The day's data as a list of cards: steps, distance and calories, then the dashboard's cards
 * (heart rate, sports, temperature, blood oxygen, blood pressure, sleep) and the day's last ECG
 * with its HRV.
 */
class TodayFragment : BaseFragment(), HomeView {

    /**
     * Assigned in loadInitialData; the isInitialized checks below cover calls that can arrive
     * before that.
     */
    lateinit var mPresenter: HomePresenter
    var selectedDate: Date = Date()
    var items = mutableListOf<HomeItem>()
    var adapter: TodayAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_today

    override fun loadInitialData() {
        mPresenter = HomePresenterImpl()
        mPresenter.attachView(this)
    }

    override fun initViews() {
        adapter = TodayAdapter(items)
        val list = requireView().findViewById<RecyclerView>(R.id.rv_today)
        list.layoutManager = LinearLayoutManager(activity)
        adapter?.setOnItemClickListener(TodayItemClickListener(this))
        list.adapter = adapter
        val dateView = requireView().findViewById<DateSelectView>(R.id.dsv_today)
        dateView.setDayTime2(selectedDate)
        dateView.setIconText("${TimeUtil.getDayOfMonth(selectedDate)}")
        // Picking a day updates the day number on the icon and reloads that date.
        dateView.setListener { date ->
            selectedDate = date
            dateView.setIconText("${TimeUtil.getDayOfMonth(date)}")
            mPresenter.loadData(date)
        }
    }

    override fun onVisibleDataLoaded() {
        if (items.isEmpty()) mPresenter.loadData(selectedDate)
    }

    override fun refreshData() {
        if (this::mPresenter.isInitialized) mPresenter.loadData(selectedDate)
    }

    override fun showItems(list: MutableList<HomeItem>) {
        // The step data already shown is carried into the rebuilt list, so the three step-based
        // cards keep their values until showStep replaces them.
        val step = items.firstOrNull { it.type == 0 }?.data
        val all = mutableListOf(HomeItem(0, step), HomeItem(6, step), HomeItem(7, step))
        all.addAll(list)
        // Only the first ECG record from dayOf for the selected date is used, and it backs both
        // cards 10 and 11; with none, both are left out.
        HomePresenterImpl.dayOf(ECGBean(), selectedDate).firstOrNull()?.let {
            all.add(HomeItem(10, it))
            all.add(HomeItem(11, it))
        }
        // items is replaced, not cleared, so put and showStep work on this new list afterwards.
        items = all
        adapter?.setNewData(all)
    }

    override fun showStep(step: StepBean?) {
        // Types 0, 6 and 7 are the three cards showItems builds from step data, and each is
        // redrawn on its own.
        items.forEachIndexed { i, item ->
            if (item.type == 0 || item.type == 6 || item.type == 7) {
                item.data = step
                adapter?.notifyItemChanged(i)
            }
        }
    }

    override fun showSport(sports: SportBean?) {
    }

    override fun showHeartRate(hr: HeartRateBean?, max: Int, min: Int) {
        hr?.let { put(1, listOf(it, max, min)) }
    }

    override fun showBloodPressure(pressure: BPBean, max: Int, min: Int) = put(8, listOf(pressure, max, min))

    override fun showTemperature(temperature: TempBean?, max: Float, min: Float) {
        temperature?.let { put(5, listOf(it, max, min)) }
    }

    override fun showBloodOxygen(BO: BOBean?, max: Int, min: Int) {
        BO?.let { put(9, listOf(it, max, min)) }
    }

    override fun removeItemsOfType(itemType: Int, isShow: Boolean) {
        // Cards are removed only when isShow is false, and the adapter is refreshed only if
        // something was removed.
        if (!isShow && items.removeAll { it.type == itemType }) adapter?.notifyDataSetChanged()
    }

    /** Updates the card of [type], or adds it before the sleep card. */
    private fun put(type: Int, data: Any) {
        val index = items.indexOfFirst { it.type == type }
        if (index != -1) {
            items[index].data = data
            adapter?.notifyItemChanged(index)
            return
        }
        // A new card goes before the first type 2 card, or at the end when there is none, e.g.
        // with cards [0, 6, 7, 2] a new type 1 lands at index 3.
        val sleep = items.indexOfFirst { it.type == 2 }
        items.add(if (sleep == -1) items.size else sleep, HomeItem(type, data))
        adapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: BusEvent) {
        val type = event.type as? String ?: return
        // Updates reload only while the selected date is today by day key, so a past day on screen
        // is left alone.
        if (type.startsWith("UPDATE_TYPE_") && this::mPresenter.isInitialized
            && DateFormatter.dayKey(selectedDate) == DateFormatter.dayKey(Date())) {
            mPresenter.loadData(selectedDate)
        }
    }

    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        unregisterEventBus(this)
    }

    override fun onDetach() {
        super.onDetach()
        if (this::mPresenter.isInitialized) mPresenter.detachView()
    }
}
