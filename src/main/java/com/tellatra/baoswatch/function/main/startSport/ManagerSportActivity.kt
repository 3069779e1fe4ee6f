/*
 * Splits the sport types into a shown list read from preferences and a hidden list of every other
 * type, each in a four-column grid. Hidden entries are negative numbers and TypeAdapter uses the
 * absolute value, so one adapter class serves both lists. Clicks go to ManagerDeleteClickListener
 * and ManagerRemoveClickListener, and only the shown list is saved.
 */
package com.tellatra.baoswatch.function.main.startSport

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.sport.click.ManagerDeleteClickListener
import app.ui.sport.click.ManagerRemoveClickListener
import app.util.PreferenceStore
import app.watch.core.config.SportTypeSet
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellatra.baoswatch.base.BaseActivity
import com.tellatra.pigLollipop.R
import kotlin.math.abs

/**
 * Shown and hidden sport types. Tapping a shown type hides it (kept negated), tapping a hidden one
 * shows it again; the shown list is stored on pause as SPORT_SHOW_TYPES.
 */
class ManagerSportActivity : BaseActivity(), View.OnClickListener {
    val shownSports = ArrayList<Int>()
    val hiddenSports = ArrayList<Int>()
    var shownAdapter: BaseQuickAdapter<Int, BaseViewHolder>? = null
    var hiddenAdapter: BaseQuickAdapter<Int, BaseViewHolder>? = null

    override fun getLayoutId(): Int = R.layout.activity_manager_sport

    override fun initViews() {
        shownSports.addAll(loadShown())
        // Type 0 is never offered; each type from 1 to NAMES.size - 1 that is not shown becomes
        // hidden, e.g. type 4 is added as -4.
        for (type in 1 until SportTypeSet.NAMES.size) {
            if (type !in shownSports) {
                hiddenSports.add(-type)
            }
        }
        shownAdapter = TypeAdapter(shownSports)
        hiddenAdapter = TypeAdapter(hiddenSports)
        bind(R.id.rv_sport_shown, shownAdapter!!)
        bind(R.id.rv_sport_hidden, hiddenAdapter!!)
        shownAdapter?.setOnItemClickListener(ManagerDeleteClickListener(this))
        hiddenAdapter?.setOnItemClickListener(ManagerRemoveClickListener(this))
        findViewById<View>(R.id.iv_back).setOnClickListener(this)
    }

    private fun bind(id: Int, adapter: BaseQuickAdapter<Int, BaseViewHolder>) {
        val list = findViewById<RecyclerView>(id)
        list.layoutManager = GridLayoutManager(this, 4)
        list.adapter = adapter
    }

    override fun initData() {
    }

    override fun initListeners() {
    }

    override fun onClick(view: View) {
        if (view.id == R.id.iv_back) {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stores the order as a comma list, e.g. [3, 1, 5] becomes "3,1,5"; the hidden list is not
        // saved and is rebuilt from this one on the next load.
        PreferenceStore.putString("SPORT_SHOW_TYPES", shownSports.joinToString(","))
    }

    /** A type tag (negated when hidden) with its icon and name. */
    class TypeAdapter(data: List<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_sport_type, data) {
        override fun convert(helper: BaseViewHolder, item: Int) {
            // abs maps a hidden -4 and a shown 4 to the same icon and name.
            helper.setImageResource(R.id.iv_sport_type, SportTypeSet.ICONS[abs(item)])
            helper.setText(R.id.tv_sport_type, SportTypeSet.NAMES[abs(item)])
        }
    }

    /**
     * loadShown splits the comma list, trims spaces and drops entries that are not integers, so
     * "3, x,5" gives [3, 5]; with no stored value it uses SportTypeSet.DEFAULT_SHOWN.
     */
    companion object {
        /** The shown sport types, in the order the user left them. */
        fun loadShown(): List<Int> = PreferenceStore.getString("SPORT_SHOW_TYPES", SportTypeSet.DEFAULT_SHOWN)
                .split(",").mapNotNull { it.trim().toIntOrNull() }
    }
}
