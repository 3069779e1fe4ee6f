package app.watch.core.main.listeners.temp

import android.view.View
import app.core.watch.util.ResourceUtils
import com.tellatra.baoswatch.function.main.tempMainPig.TempMainPigFragment
import kotlin.jvm.internal.Ref

/** Shares a picture of the anti-lost page; [isShare] holds while a share is being made. */
class ShareClickListener(val isShare: Ref.BooleanRef, val fragment: TempMainPigFragment) : View.OnClickListener {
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
