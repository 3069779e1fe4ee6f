/*
 * Lists the weather entries that a WeatherPresenter delivers and hands row taps to
 * WeatherSelectClickListener. initViews builds the adapter over the weathers list. initData
 * attaches this activity as the presenter's view and asks for recent weather, and the presenter
 * answers through showWeatherList, which replaces the list contents in place. onDestroy releases
 * the presenter.
 */
package com.tellatra.baoswatch.function.weather

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.weather.click.WeatherPresenter
import app.ui.weather.click.WeatherPresenterImpl
import app.ui.weather.click.WeatherSelectClickListener
import app.ui.weather.click.WeatherView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellatra.baoswatch.base.BaseActivity
import com.tellatra.baoswatch.bean.LocalWeatherBean
import com.tellatra.pigLollipop.R

/** Today's stored weather of the recent cities; a tapped one, once confirmed, is the weather to send. */
class WeatherSelectActivity : BaseActivity(), WeatherView, View.OnClickListener {
    val presenter: WeatherPresenter = WeatherPresenterImpl()
    /**
     * Starts null, and this class never assigns it.
     */
    var selectedWeather: LocalWeatherBean? = null
    /**
     * The adapter is built over this same list object, so showWeatherList has to change it in
     * place with clear and addAll. Replacing the list would leave the adapter showing the old
     * entries.
     */
    val weathers = ArrayList<LocalWeatherBean>()
    var adapter: BaseQuickAdapter<LocalWeatherBean, BaseViewHolder>? = null

    override fun getLayoutId(): Int = R.layout.activity_weather_select

    override fun initViews() {
        val list = findViewById<RecyclerView>(R.id.rv_weather)
        list.layoutManager = LinearLayoutManager(this)
        // Each row shows the bean's city name and its current temperature as stored.
        adapter = object : BaseQuickAdapter<LocalWeatherBean, BaseViewHolder>(R.layout.item_weather, weathers) {
            override fun convert(helper: BaseViewHolder, item: LocalWeatherBean) {
                helper.setText(R.id.tv_weather_city, item.cityName)
                helper.setText(R.id.tv_weather_temp, item.currTemp)
            }
        }
        list.adapter = adapter
        adapter?.setOnItemClickListener(WeatherSelectClickListener(this))
        findViewById<View>(R.id.iv_back).setOnClickListener(this)
    }

    override fun initData() {
        // attachView comes before loadRecentWeather so the presenter has a view to deliver results
        // to.
        presenter.attachView(this)
        presenter.loadRecentWeather()
    }

    override fun initListeners() {
    }

    override fun showWeatherList(list: List<LocalWeatherBean>) {
        weathers.clear()
        weathers.addAll(list)
        // adapter stays null until initViews runs, so with ?. an earlier call updates only the
        // backing list.
        adapter?.notifyDataSetChanged()
    }

    override fun onClick(view: View) {
        if (view.id == R.id.iv_back) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.release()
    }
}
