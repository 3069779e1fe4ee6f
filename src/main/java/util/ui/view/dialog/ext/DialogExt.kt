@file:JvmName("DialogExt")

package util.ui.view.dialog.ext

import android.content.Context
import app.dialog.DialogHelper
import com.tellatra.baoswatch.view.CommonDialog

/** The same dialog as [DialogHelper.createCommonDialog], asked for by the receiver. */
fun Any.createCommonDialog(context: Context, title: String, message: String): CommonDialog =
    DialogHelper.createCommonDialog(this, context, title, message)
