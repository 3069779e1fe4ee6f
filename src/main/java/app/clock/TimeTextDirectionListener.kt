package app.clock

import com.tellatra.baoswatch.function.main.clockface.CustomClockFaceActivity
import com.tellatra.baoswatch.view.DragTextView

/** Where the user put the time text: kept as the activity's selectionState for the dial. */
class TimeTextDirectionListener(val activity: CustomClockFaceActivity) : DragTextView.OnDirectionListener {
    override fun onDirection(direction: Int) {
        activity.selectionState = direction
    }
}
