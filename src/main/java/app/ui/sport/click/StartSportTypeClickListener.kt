/*
 * Records the sport type picked in the start-sport list. The type is stored on the fragment and in
 * preferences under "SPORT_CURR_MODEL", the selection flags are updated, the adapter redraws, and
 * last of all the fragment is told of the change.
 */
package app.ui.sport.click

import android.view.View
import app.util.PreferenceStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.tellatra.baoswatch.bean.SportTypeBean
import com.tellatra.baoswatch.function.main.startSport.StartSportFragment

class StartSportTypeClickListener constructor(val fragment: StartSportFragment) :
    OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val type = (adapter.data[position] as SportTypeBean).getType()
        fragment.currentType = type
        // Each entry is marked selected exactly when its type equals the clicked type, which
        // clears the previous choice.
        fragment.sportTypes.forEach { it.setSelect(it.getType() == type) }
        PreferenceStore.putInt("SPORT_CURR_MODEL", type)
        adapter.notifyDataSetChanged()
        fragment.onSportTypeChanged(type)
    }

}
