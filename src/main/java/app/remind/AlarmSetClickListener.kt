/*
 * Saves the reminder through the presenter, then turns its "HH:mm" time and repeat days into a
 * system set-alarm intent. The alarm is launched without the alarm app's UI, and the activity is
 * closed. Stored repeat flags, when present, replace the activity's own day flags.
 */
package app.remind

import android.content.Intent
import android.provider.AlarmClock
import android.view.View
import app.util.PreferenceStore
import com.tellatra.baoswatch.function.main.remind.AddRemindActivity
import java.util.Calendar

class AlarmSetClickListener(val activity: AddRemindActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val presenter = activity.getPresenter()
        presenter.saveRemind()
        val parts = activity.time?.split(":")
        // Every char up to ' ' counts as blank when trimming.
        val hour = parts!!.get(0).trim { it <= ' ' }.toInt()
        val minute = parts.get(1).trim { it <= ' ' }.toInt()

        // Seven "0"/"1" flags, Sunday first.
        val repeatDays = PreferenceStore.getString("alarm_clock_week", "")
        // An empty preference leaves the activity's flags as they are; a non-empty string shorter
        // than seven chars throws in substring. "0100010" sets Monday and Friday.
        if (repeatDays != "") {
            activity.isSunRepeat = repeatDays.substring(0, 1) == "1"
            activity.isMonRepeat = repeatDays.substring(1, 2) == "1"
            activity.isTueRepeat = repeatDays.substring(2, 3) == "1"
            activity.isWedRepeat = repeatDays.substring(3, 4) == "1"
            activity.isThuRepeat = repeatDays.substring(4, 5) == "1"
            activity.isFriRepeat = repeatDays.substring(5, 6) == "1"
            activity.isSatRepeat = repeatDays.substring(6, 7) == "1"
        }
        
        // Days are added as Calendar constants ordered Monday to Sunday; an empty list is still
        // sent as EXTRA_DAYS.
        val weekList = ArrayList<Int>()
        if (activity.isMonRepeat) weekList.add(Calendar.MONDAY)
        if (activity.isTueRepeat) weekList.add(Calendar.TUESDAY)
        if (activity.isWedRepeat) weekList.add(Calendar.WEDNESDAY)
        if (activity.isThuRepeat) weekList.add(Calendar.THURSDAY)
        if (activity.isFriRepeat) weekList.add(Calendar.FRIDAY)
        if (activity.isSatRepeat) weekList.add(Calendar.SATURDAY)
        if (activity.isSunRepeat) weekList.add(Calendar.SUNDAY)
        
        val intent = Intent(AlarmClock.ACTION_SET_ALARM)
        intent.putExtra(AlarmClock.EXTRA_DAYS, weekList)
        intent.putExtra(AlarmClock.EXTRA_MESSAGE, "闹钟")
        intent.putExtra(AlarmClock.EXTRA_HOUR, hour)
        intent.putExtra(AlarmClock.EXTRA_MINUTES, minute)
        intent.putExtra(AlarmClock.EXTRA_RINGTONE, true)
        intent.putExtra(AlarmClock.EXTRA_SKIP_UI, true)
        intent.putExtra(AlarmClock.EXTRA_VIBRATE, true)
        
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
        activity.finish()
    }
}
