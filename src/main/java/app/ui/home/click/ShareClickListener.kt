package app.ui.home.click

import android.view.View
import app.core.watch.util.ResourceUtils
import com.tellatra.baoswatch.function.main.todayCircle.HomeFragment
import kotlin.jvm.internal.Ref

/** Shares a picture of the page; [isShare] holds while a share is being made, so a second tap waits. */
class ShareClickListener(val isShare: Ref.BooleanRef, val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (isShare.element) return
        isShare.element = true
        try {
            ResourceUtils.share(fragment.requireActivity(), fragment.requireActivityContext())
        } finally {
            isShare.element = false
        }
    }
}
