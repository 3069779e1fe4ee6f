/*
 * Moves a clicked sport tag from the shown list to the hidden list, but refuses when only one
 * shown item is left. The tag is removed from the clicked adapter and from the activity's
 * shownSports. It is then stored negated in hiddenSports, and the hidden adapter is refreshed.
 * ManagerRemoveClickListener reverses this with abs.
 */
package app.ui.sport.click

import android.view.View
import helper.AppHelper
import app.util.AppLogger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.tellatra.baoswatch.function.main.startSport.ManagerSportActivity
import com.tellatra.pigLollipop.R

class ManagerDeleteClickListener constructor(val activity: ManagerSportActivity) :
    OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // When one item is left, a toast shows last_one_tip instead, so this click can never empty
        // the shown list.
        if (adapter.data.size > 1) {
            if (position >= 0) {
                val itemTag = adapter.data[position] as Int
                adapter.remove(position)
                // 先前列表中 移除item  再添加到 另一个列表中
                activity.shownSports.remove(itemTag)
                // Putting "-" in front and parsing the result negates the tag, so 4 is stored as
                // -4.
                activity.hiddenSports.add("-$itemTag".toInt())
                activity.hiddenAdapter?.notifyDataSetChanged()
            } else {
                AppHelper.replyIntString(position, "position ", AppLogger)
            }
        } else {
            activity.showToast(activity.getString(R.string.last_one_tip))
        }
    }

}
