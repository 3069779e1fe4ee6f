/*
 * Opens AddRemindActivity for the tapped reminder, passing it as the "remind" extra. Taps are
 * ignored until the fragment's loaded flag is set.
 */
package app.remind

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellatra.baoswatch.bean.RemindBean
import com.tellatra.baoswatch.function.main.remind.AddRemindActivity
import com.tellatra.baoswatch.function.main.remind.RemindFragment

class RemindItemClickListener(val fragment: RemindFragment) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (!fragment.loaded) {
            return
        }

        val intent = Intent(fragment.activity, AddRemindActivity::class.java)
        // The adapter!! throws on a null adapter, and the cast requires the item to be a
        // RemindBean.
        intent.putExtra("remind", adapter!!.data.get(position) as RemindBean)
        fragment.startActivity(intent)
    }
}
