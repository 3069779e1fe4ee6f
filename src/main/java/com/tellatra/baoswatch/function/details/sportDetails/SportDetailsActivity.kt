/*
 * Opens empty and fills itself when the sticky SPORT_DATE event is delivered on registration in
 * initData. showSport writes the summary texts and loads the GPS points stored for the workout's
 * id into the track view. It also charts the watch's heart rates recorded between the workout's
 * start and end. The subscription is removed in onDestroy.
 */
package com.tellatra.baoswatch.function.details.sportDetails

import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.watch.bridge.GpsByIdFilter
import app.watch.core.event.BusEvent
import app.watch.core.util.DateUtils
import app.watch.core.util.SportFormatUtil
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.google.android.gms.maps.model.LatLng
import com.tellatra.baoswatch.base.BaseActivity
import com.tellatra.baoswatch.bean.GpsBean
import com.tellatra.baoswatch.bean.HeartRateBean
import com.tellatra.baoswatch.bean.SportBean
import com.tellatra.baoswatch.view.TraView.TrajectoryView
import com.tellatra.pigLollipop.R
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.querySorted
import io.realm.Sort
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

/**
 * One workout, from the sticky "SPORT_DATE" event the sport lists post before opening it: the
 * summary, the track of its stored GPS points and the watch's heart rate during it.
 */
class SportDetailsActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_sport_details

    override fun initViews() {
        setupToolbar(getString(R.string.sport_details), true)
    }

    override fun initData() {
        // EventBus hands over the last sticky event on registration, so showSport runs from here.
        registerEventBus(this)
    }

    override fun initListeners() {}

    override fun onClick(view: View) {}

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onGetEvent(event: BusEvent) {
        if (event.type == "SPORT_DATE") {
            // The cast is unchecked: a SPORT_DATE event carrying anything but a SportBean throws
            // here.
            showSport(event.data as SportBean)
        }
    }

    private fun showSport(sport: SportBean) {
        findViewById<TextView>(R.id.tv_sport_date).text = DateUtils.formatDate(sport.date)
        // sportTime is in seconds, the same unit that the end time below converts to milliseconds.
        findViewById<TextView>(R.id.tv_sport_time).text = DateUtils.formatDuration(sport.sportTime.toInt())
        findViewById<TextView>(R.id.tv_sport_distance).text = SportFormatUtil.formatDistance(sport.distance)
        findViewById<TextView>(R.id.tv_sport_distance_unit).text = SportFormatUtil.getDistanceUnit()
        findViewById<TextView>(R.id.tv_sport_pace).text = SportFormatUtil.formatAveragePace(sport.distance, sport.sportTime)
        findViewById<TextView>(R.id.tv_sport_kcal).text = sport.calories.toInt().toString()
        findViewById<TextView>(R.id.tv_sport_step).text = sport.step.toString()
        findViewById<TextView>(R.id.tv_sport_heart).text = sport.avgHeart.toString()

        // The track: hidden when the record has no GPS points.
        val points = GpsBean().query(GpsByIdFilter(sport.id))
        val track = findViewById<TrajectoryView>(R.id.tv_location)
        // An empty point list hides the view but is still passed in.
        track.visibility = if (points.isEmpty()) View.GONE else View.VISIBLE
        // Each stored point must have lat and lon set; a null value throws.
        track.setLocationList(points.map { LatLng(it.lat!!, it.lon!!) })

        // Heart rate from the start to the end of the workout, x in minutes from the start.
        val end = Date(sport.date.time + sport.sportTime * 1000)
        // Takes only readings from the workout's own watch, sorted by time so the line runs left
        // to right; Realm's between includes both ends.
        val hearts = HeartRateBean().querySorted("date", Sort.ASCENDING) {
            equalTo("macAddress", sport.macAddress).between("date", sport.date, end)
        }
        // A reading 90 s after the start lands at x = 1.5.
        val entries = hearts.map { Entry((it.date.time - sport.date.time) / 60000f, it.heartrate.toFloat()) }
        val chart = findViewById<LineChart>(R.id.lc_sport_heart)
        chart.description.isEnabled = false
        chart.legend.isEnabled = false
        chart.axisRight.isEnabled = false
        val dataSet = LineDataSet(entries, "")
        dataSet.setColor(Color.parseColor("#ff5500"))
        dataSet.setDrawCircles(false)
        dataSet.setDrawValues(false)
        chart.data = LineData(dataSet)
        chart.invalidate()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
    }
}
