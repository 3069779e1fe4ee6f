package com.tellatra.baoswatch.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.TextView
import com.tellatra.pigLollipop.R

/**
 * The app's message dialog: title, message, an optional check box, and a cancel and an OK button
 * (only OK when single). The buttons report to the OnClickBottomListener, which decides whether
 * the dialog closes. The back key closes it when cancelable or cancelBack; a touch outside when
 * cancelable and touchOutside.
 */
class CommonDialog @JvmOverloads constructor(
    context: Context,
    cancelable: Boolean = true,
    cancelBack: Boolean = true,
    touchOutside: Boolean = true
) : Dialog(context) {

    interface OnClickBottomListener {
        fun onOkClick()
        fun onCancelClick()
    }

    interface OnCheckBoxListener {
        fun onCheckBoxEnable(element: Boolean)
    }

    private val titleView: TextView
    private val messageView: TextView
    private val checkBox: CheckBox
    private val negtiveView: TextView
    private val positiveView: TextView
    private var onClickBottomListener: OnClickBottomListener? = null
    private var onCheckBoxListener: OnCheckBoxListener? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_common)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        titleView = findViewById<TextView>(R.id.title)!!
        messageView = findViewById<TextView>(R.id.message)!!
        checkBox = findViewById<CheckBox>(R.id.checkbox)!!
        negtiveView = findViewById<TextView>(R.id.negtive)!!
        positiveView = findViewById<TextView>(R.id.positive)!!
        setCancelable(cancelable || cancelBack)
        setCanceledOnTouchOutside(cancelable && touchOutside)
        positiveView.setOnClickListener { onClickBottomListener?.onOkClick() }
        negtiveView.setOnClickListener { onClickBottomListener?.onCancelClick() }
        checkBox.setOnCheckedChangeListener { _, checked -> onCheckBoxListener?.onCheckBoxEnable(checked) }
    }

    fun setTitle(title: String): CommonDialog {
        titleView.text = title
        titleView.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        return this
    }

    fun setMessage(message: String): CommonDialog {
        messageView.text = message
        return this
    }

    fun setPositiveText(text: String): CommonDialog {
        positiveView.text = text
        return this
    }

    fun setNegtiveText(text: String): CommonDialog {
        negtiveView.text = text
        return this
    }

    /** Colour value (not a resource id) of the OK button's text. */
    fun setPositiveTextColor(color: Int): CommonDialog {
        positiveView.setTextColor(color)
        return this
    }

    /** A single dialog shows only the OK button. */
    fun setSingle(single: Boolean): CommonDialog {
        negtiveView.visibility = if (single) View.GONE else View.VISIBLE
        return this
    }

    fun setCheckBoxText(text: String): CommonDialog {
        checkBox.text = text
        checkBox.visibility = View.VISIBLE
        return this
    }

    /** Shows the check box, which reports each change to the listener. */
    fun setOnonCheckBoxListener(listener: OnCheckBoxListener): CommonDialog {
        onCheckBoxListener = listener
        checkBox.visibility = View.VISIBLE
        return this
    }

    fun setOnClickBottomListener(listener: OnClickBottomListener): CommonDialog {
        onClickBottomListener = listener
        return this
    }
}
