/*
 * The on/off state lives in a Ref.BooleanRef that the row and this listener share, so both see the
 * same value. Each click flips the state once. It then updates the icon, then informs the switch
 * listener, then sends an alarm intent to the phone's clock app, in that order.
 */
package app.core.watch.function.main.remind;

import android.content.Intent;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.ImageView;

import com.tellatra.baoswatch.bean.RemindBean;
import com.tellatra.baoswatch.function.main.remind.RemindAdapter;
import com.tellatra.pigLollipop.R;

import kotlin.jvm.internal.Ref;

/**
 * A row's on/off switch: flips the state, shows it, hands it to the adapter's switch listener
 * (store and watch) and sets or dismisses the phone's alarm.
 */
public final class ReminderSwitchClickListener implements View.OnClickListener {
    private final Ref.BooleanRef isChecked;
    private final RemindAdapter adapter;
    private final ImageView imgSwitch;
    private final RemindBean bean;

    public ReminderSwitchClickListener(Ref.BooleanRef isChecked, RemindAdapter adapter, ImageView imgSwitch, RemindBean bean) {
        this.isChecked = isChecked;
        this.adapter = adapter;
        this.imgSwitch = imgSwitch;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        isChecked.element = !isChecked.element;
        imgSwitch.setImageResource(isChecked.element ? R.mipmap.reminder_switch_selected : R.mipmap.reminder_switch_default);
        if (adapter.switchListener != null) {
            adapter.switchListener.onSwitch(isChecked.element, bean);
        }
        Intent intent;
        // Turning on asks for an alarm at the reminder's start hour and minute and skips the
        // clock's UI. Turning off sends a dismiss request with no time.
        if (isChecked.element) {
            intent = new Intent(AlarmClock.ACTION_SET_ALARM);
            intent.putExtra(AlarmClock.EXTRA_HOUR, bean.getStartHour());
            intent.putExtra(AlarmClock.EXTRA_MINUTES, bean.getStartMinute());
            intent.putExtra(AlarmClock.EXTRA_SKIP_UI, true);
        } else {
            intent = new Intent(AlarmClock.ACTION_DISMISS_ALARM);
        }
        intent.putExtra(AlarmClock.EXTRA_MESSAGE, "\u95f9\u949f");
        // NEW_TASK lets the view's context start the clock app even when that context is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        v.getContext().startActivity(intent);
    }
}
