/*
 * Undoes ManagerDeleteClickListener: the clicked tag is removed from the adapter and from
 * hiddenSports, then abs turns it back to positive for shownSports, so -4 becomes 4. After that
 * the shown adapter is refreshed.
 */
package app.ui.sport.click

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.tellatra.baoswatch.function.main.startSport.ManagerSportActivity
import kotlin.math.abs

class ManagerRemoveClickListener constructor(val activity: ManagerSportActivity) :
    OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val itemTag = adapter.data[position] as Int
        adapter.remove(position)
        // 先前列表中 移除item  再添加到 另一个列表中
        activity.hiddenSports.remove(itemTag)
        activity.shownSports.add(abs(itemTag))
        activity.shownAdapter?.notifyDataSetChanged()
    }

}
