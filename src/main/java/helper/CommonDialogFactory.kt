/*
 * A Kotlin object that forwards to DialogHelper.createCommonDialog with its arguments unchanged.
 * Java callers reach it through CommonDialogFactory.INSTANCE.
 */
package helper

import android.content.Context
import app.dialog.DialogHelper
import com.tellatra.baoswatch.view.CommonDialog

object CommonDialogFactory {
    /** The same dialog as [DialogHelper.createCommonDialog]. */
    fun create(owner: Any, context: Context, title: String, message: String): CommonDialog =
        DialogHelper.createCommonDialog(owner, context, title, message)
}
