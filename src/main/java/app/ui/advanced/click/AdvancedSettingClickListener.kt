/*
 * Runs the zero-argument action stored on a clicked settings row, or only logs when the row has
 * none; the single shared instance keeps no state, so any settings adapter can use it.
 */
package app.ui.advanced.click

import android.view.View
import app.util.AppLogger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.tellatra.baoswatch.bean.SettingItem

object AdvancedSettingClickListener : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val data = adapter.data[position]
        // A null function marks a row that only displays, and the early return keeps it from
        // reaching the cast below.
        if ((data as SettingItem).function == null) {
            AppLogger.dw("该项不执行方法  ")
            return
        }
        @Suppress("UNCHECKED_CAST")
        val function = data.function as () -> Unit
        AppLogger.dw("点击可执行方法   $function")
        function.invoke()
        // 执行某个方法
    }

}
