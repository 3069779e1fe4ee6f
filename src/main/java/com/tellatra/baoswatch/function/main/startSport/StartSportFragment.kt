/*
 * Shows the types from ManagerSportActivity.loadShown in a three-column grid and marks one as
 * current. refreshData rebuilds the list on first load and on every resume, so changes made in the
 * manager screen appear when the user returns. The title text follows the current type through
 * onSportTypeChanged.
 */
package com.tellatra.baoswatch.function.main.startSport

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.sport.click.StartSportTypeClickListener
import app.util.PreferenceStore
import app.watch.core.config.SportTypeSet
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.SportTypeBean
import com.tellatra.pigLollipop.R

/** The sport types to start (those the manager shows), the chosen one kept as SPORT_CURR_MODEL. */
class StartSportFragment : BaseFragment() {
    /**
     * Set by refreshData, which does not store it back.
     */
    var currentType = 0
    val sportTypes = ArrayList<SportTypeBean>()
    var adapter: BaseQuickAdapter<SportTypeBean, BaseViewHolder>? = null

    override fun getLayoutId(): Int = R.layout.fragment_start_sport

    override fun initViews() {
        val list = requireView().findViewById<RecyclerView>(R.id.rv_sport_type)
        list.layoutManager = GridLayoutManager(requireContext(), 3)
        adapter = object : BaseQuickAdapter<SportTypeBean, BaseViewHolder>(R.layout.item_sport_type, sportTypes) {
            override fun convert(helper: BaseViewHolder, item: SportTypeBean) {
                helper.setImageResource(R.id.iv_sport_type, item.icon)
                helper.setText(R.id.tv_sport_type, item.name)
                // The icon's selected state marks the current type.
                helper.getView<ImageView>(R.id.iv_sport_type).isSelected = item.isSelect
            }
        }
        list.adapter = adapter
        adapter?.setOnItemClickListener(StartSportTypeClickListener(this))
        requireView().findViewById<ImageView>(R.id.iv_sport_manager).setOnClickListener {
            startActivity(Intent(requireContext(), ManagerSportActivity::class.java))
        }
    }

    override fun loadInitialData() {
        refreshData()
    }

    override fun onVisibleDataLoaded() {
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    /** Reloads the shown types; the stored current type stays chosen while it is shown, else the first. */
    override fun refreshData() {
        sportTypes.clear()
        for (type in ManagerSportActivity.loadShown()) {
            // Each type number indexes ICONS and NAMES directly.
            sportTypes.add(SportTypeBean(type, SportTypeSet.ICONS[type], getString(SportTypeSet.NAMES[type])))
        }
        var type = PreferenceStore.getInt("SPORT_CURR_MODEL", 0)
        // A stored type that is no longer shown falls back to the first shown one, e.g. stored 7
        // with shown [3, 1] gives 3; with no shown types the stored value is kept.
        if (sportTypes.none { it.type == type } && sportTypes.isNotEmpty()) {
            type = sportTypes[0].type
        }
        currentType = type
        sportTypes.forEach { it.isSelect = it.type == type }
        adapter?.notifyDataSetChanged()
        onSportTypeChanged(type)
    }

    fun onSportTypeChanged(type: Int) {
        // Type 0, the default when nothing is stored, and out-of-range values leave the title
        // unchanged.
        if (type in 1 until SportTypeSet.NAMES.size) {
            view?.findViewById<TextView>(R.id.tv_sport_type_name)?.setText(SportTypeSet.NAMES[type])
        }
    }
}
