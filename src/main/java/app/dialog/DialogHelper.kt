package app.dialog

import android.content.Context
import com.tellatra.baoswatch.view.CommonDialog

object DialogHelper {
    /**
     * The app's two-button dialog with a title and a message, in the form the app's own dialogs
     * use: not cancelable, Back closes it, a touch outside doesn't. [owner] is the screen or
     * listener asking for it.
     */
    @JvmStatic
    fun createCommonDialog(owner: Any, context: Context, title: String, message: String): CommonDialog =
        CommonDialog(context, cancelable = false, cancelBack = true, touchOutside = false)
            .setTitle(title)
            .setMessage(message)
}
