package com.tellatra.baoswatch.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView

/**
 * The time text of a custom dial: dragged over the picture, it snaps to the top, the middle or the
 * bottom of its frame and tells the listener where it went (DIRECTION_*).
 */
class DragTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    fun interface OnDirectionListener {
        fun onDirection(direction: Int)
    }

    private var listener: OnDirectionListener? = null
    private var downY = 0f
    var direction = DIRECTION_TOP
        private set

    fun setTimeTextDirectionListener(listener: OnDirectionListener) {
        this.listener = listener
    }

    /** Puts the text at the top centre of its frame (the starting place). */
    fun setLayout() {
        val params = layoutParams as? FrameLayout.LayoutParams ?: return
        params.gravity = android.view.Gravity.CENTER_HORIZONTAL or android.view.Gravity.TOP
        layoutParams = params
        translationY = 0f
        direction = DIRECTION_TOP
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val parentView = parent as? View ?: return super.onTouchEvent(event)
        val room = (parentView.height - height).coerceAtLeast(0).toFloat()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = event.rawY - translationY
            MotionEvent.ACTION_MOVE -> translationY = (event.rawY - downY).coerceIn(0f, room)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> snap(room)
        }
        return true
    }

    private fun snap(room: Float) {
        direction = when {
            translationY < room / 3 -> DIRECTION_TOP
            translationY < room * 2 / 3 -> DIRECTION_CENTER
            else -> DIRECTION_BOTTOM
        }
        translationY = room * direction / 2
        listener?.onDirection(direction)
    }

    companion object {
        const val DIRECTION_TOP = 0
        const val DIRECTION_CENTER = 1
        const val DIRECTION_BOTTOM = 2
    }
}
