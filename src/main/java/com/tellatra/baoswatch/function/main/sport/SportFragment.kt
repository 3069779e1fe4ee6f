/*
 * Builds twelve month entries ending at the current month, shows them in a horizontal list and
 * reloads the record list whenever the selected month changes. refreshData finds the selected
 * entry, keeps the stored sport records dated within it and updates the list and its empty text. A
 * tapped record is posted as a sticky SPORT_DATE event before the details screen opens.
 */
package com.tellatra.baoswatch.function.main.sport

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.watch.core.event.BusEvent
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.SportBean
import com.tellatra.baoswatch.bean.SportMonthBean
import com.tellatra.baoswatch.function.details.sportDetails.SportDetailsActivity
import com.tellatra.baoswatch.function.sportStatistics.SportStatisticsActivity
import com.tellatra.pigLollipop.R
import com.vicpin.krealmextensions.queryAll
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.Date

/**
 * The sport records by month: the last twelve months on top (this one chosen first), the chosen
 * month's records below, newest first. A tapped record opens its details; the header's icon opens
 * the statistics.
 */
class SportFragment : BaseFragment() {
    val months = ArrayList<SportMonthBean>()
    val records = ArrayList<SportBean>()
    var monthAdapter: DateSelectAdapter? = null
    var sportAdapter: SportAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_sport

    override fun initViews() {
        val calendar = Calendar.getInstance()
        // Moving to day 1 before stepping keeps every entry on the first of its month rather than
        // on a day clamped to a shorter month.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.add(Calendar.MONTH, -11)
        for (i in 0 until 12) {
            // Entries run from eleven months back to the current month; only the last (i == 11)
            // starts selected.
            months.add(SportMonthBean(calendar.time, i == 11))
            calendar.add(Calendar.MONTH, 1)
        }
        val dates = requireView().findViewById<RecyclerView>(R.id.rv_sport_date)
        dates.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        monthAdapter = DateSelectAdapter(R.layout.item_sport_date, months)
        dates.adapter = monthAdapter
        // Position 11 is the current month, scrolled into view.
        dates.scrollToPosition(11)
        monthAdapter?.setOnItemClickListener { _, _, position ->
            months.forEachIndexed { i, month -> month.isSelect = i == position }
            // After the loop exactly one entry is selected, which refreshData needs in order to
            // find a month.
            monthAdapter?.notifyDataSetChanged()
            refreshData()
        }
        val list = requireView().findViewById<RecyclerView>(R.id.rv_sport_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        sportAdapter = SportAdapter(R.layout.item_sport, records)
        list.adapter = sportAdapter
        sportAdapter?.setOnItemClickListener { _, _, position ->
            EventBus.getDefault().postSticky(BusEvent("SPORT_DATE", records[position]))
            // The record was posted sticky so the details screen still receives it when it
            // registers after starting.
            startActivityDirect(SportDetailsActivity::class.java)
        }
        requireView().findViewById<View>(R.id.iv_sport_statistics).setOnClickListener { startActivityDirect(SportStatisticsActivity::class.java) }
    }

    override fun loadInitialData() {
        refreshData()
    }

    override fun onVisibleDataLoaded() {
        refreshData()
    }

    /** The chosen month's records, newest first; the empty text shows when there are none. */
    override fun refreshData() {
        // With no selected entry the list is left as it was.
        val month = months.firstOrNull { it.isSelect } ?: return
        val start = Calendar.getInstance()
        start.time = month.date
        val end = start.clone() as Calendar
        // The range is half-open: from the month's date up to the same point one month later.
        end.add(Calendar.MONTH, 1)
        records.clear()
        // All records are loaded and filtered in memory, then sorted with the newest date first.
        records.addAll(SportBean().queryAll().filter { inMonth(it.date, start.time, end.time) }.sortedByDescending { it.date })
        sportAdapter?.notifyDataSetChanged()
        view?.findViewById<TextView>(R.id.tv_sport_empty)?.visibility = if (records.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
    }

    /**
     * Records without a date never match.
     */
    private fun inMonth(date: Date?, start: Date, end: Date): Boolean = date != null && !date.before(start) && date.before(end)
}
