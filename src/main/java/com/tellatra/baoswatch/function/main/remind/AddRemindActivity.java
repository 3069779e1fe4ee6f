/*
 * Runs the add-or-edit reminder form: a time label that opens an hour and minute picker, six type
 * icons, seven weekday toggles and a save action, each bound in initViews to a listener object
 * built with this activity. Selection state lives in two places, the public flags here, which
 * those listeners receive through the activity, and the presenter. When the intent carries a
 * "remind" extra, initListeners writes its repeat days, type and start time into that state. The
 * presenter reaches back through the RemindView methods showOptionsPicker, setTime and showTip,
 * and is stopped in onStop.
 */
package com.tellatra.baoswatch.function.main.remind;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.remind.AlarmSetClickListener;
import app.core.watch.function.main.remind.EatClickListener;
import app.core.watch.function.main.remind.MedicineClickListener;
import app.core.watch.function.main.remind.MeetingClickListener;
import app.core.watch.function.main.remind.OptionsSelectListener;
import app.core.watch.function.main.remind.RepeatFriClickListener;
import app.core.watch.function.main.remind.RepeatMonClickListener;
import app.core.watch.function.main.remind.RepeatSatClickListener;
import app.core.watch.function.main.remind.RepeatSunClickListener;
import app.core.watch.function.main.remind.RepeatThuClickListener;
import app.core.watch.function.main.remind.RepeatTueClickListener;
import app.core.watch.function.main.remind.RepeatWedClickListener;
import app.core.watch.function.main.remind.SleepClickListener;
import app.core.watch.function.main.remind.SportClickListener;
import app.core.watch.function.main.remind.TimeClickListener;
import app.core.watch.function.main.remind.WakeClickListener;
import app.core.watch.function.main.remind.presenter.RemindPresenter;
import app.core.watch.function.main.remind.presenter.RemindPresenterImpl;
import app.core.watch.function.main.remind.presenter.RemindView;
import app.util.AppInfoHolder;
import app.util.AppLogger;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.bean.RemindBean;
import com.tellatra.baoswatch.view.PickerView.builder.OptionsPickerBuilder;
import com.tellatra.baoswatch.view.PickerView.view.OptionsPickerView;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.tellatra.baoswatch.view.them.ToolbarTextView;
import com.tellatra.pigLollipop.R;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Screen for adding a reminder or editing a stored one. When editing, the stored reminder is
 * replaced only on save, and its values are loaded into the form and the presenter.
 */
public final class AddRemindActivity extends BaseActivity implements RemindView {

    public static final int DEFAULT_TYPE = 0;
    /**
     * Built during field initialization, before the instance initializer below runs, so attachView
     * never sees null. It stays public and non-final; getPresenter guards reads against it having
     * been set to null.
     */
    public RemindPresenter presenter = new RemindPresenterImpl();
    /**
     * Starts as the 00:00 the time label shows. It mirrors the text of the time label.
     */
    public String time = "00:00";

    /**
     * Only sport starts true, matching the type 3 the initializer gives the presenter, since
     * initListeners also maps type 3 to sport. initListeners clears all six before setting the one
     * for the stored type.
     */
    public boolean isSportSelected = true;
    public boolean isSleepSelected;
    public boolean isEatSelected;
    public boolean isMedicineSelected;
    public boolean isWakeSelected;
    public boolean isMeetingSelected;

    /**
     * All seven start false, so a new reminder begins with no repeat day. When editing, each is
     * read from one character of the stored repeat string, and the presenter is told 1 or 0 for
     * the same day.
     */
    public boolean isMonRepeat;
    public boolean isTueRepeat;
    public boolean isWedRepeat;
    public boolean isThuRepeat;
    public boolean isFriRepeat;
    public boolean isSatRepeat;
    public boolean isSunRepeat;

    {
        // Runs at construction, before any lifecycle callback, so the presenter already has this
        // view and a type before initViews or initListeners. Type 3 is the code initListeners
        // shows as sport, which keeps it in step with isSportSelected.
        presenter.attachView(this);
        presenter.setType(3);
    }

    /**
     * 显示选择弹窗
     */
    @Override
    public void showOptionsPicker(List<String> hours, List<String> minutes, int currentHour, int currentMinute) {
        String title = getString(R.string.sport_chart_time);
        // OptionsSelectListener is built with this activity and the same two lists the wheels
        // show. The picker attaches to the activity's content view, and its colors come from
        // getters defined outside this class.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OptionsSelectListener(hours, minutes, this))
                .setTitleColor(getWhiteDateColor())
                .setSubmitColor(getIconGreenColor())
                .setCancelColor(getIconGreenColor())
                .setTitleText(title)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .setSubmitText(getString(R.string.ok))
                .setCancelText(getString(R.string.button_cancel))
                .setTitleBgColor(getPrimaryColor())
                .setBgColor(getPrimaryColor())
                .build();
        // Two wheels, hours then minutes; null is passed for a third list.
        pvOptions.setNPicker(hours, minutes, null);
        pvOptions.setSelectOptions(currentHour, currentMinute);
        pvOptions.show();
    }

    /**
     * Wires each control to a separate listener object constructed with this activity, then
     * applies a layout change for one package.
     */
    @Override
    public void initViews() {
        ((ThemeTextView) findViewById(R.id.tv_reminder_add_time)).setOnClickListener(new TimeClickListener(this));
        ((ToolbarTextView) findViewById(R.id.tv_save)).setOnClickListener(new AlarmSetClickListener(this));

        ((android.widget.ImageView) findViewById(R.id.img_add_reminders_sport)).setOnClickListener(new SportClickListener(this));
        ((android.widget.ImageView) findViewById(R.id.img_add_reminders_sleep)).setOnClickListener(new SleepClickListener(this));
        ((android.widget.ImageView) findViewById(R.id.img_add_reminders_eat)).setOnClickListener(new EatClickListener(this));
        ((android.widget.ImageView) findViewById(R.id.img_add_reminders_medicine)).setOnClickListener(new MedicineClickListener(this));
        ((android.widget.ImageView) findViewById(R.id.img_add_reminders_wake)).setOnClickListener(new WakeClickListener(this));
        ((android.widget.ImageView) findViewById(R.id.img_add_reminders_meeting)).setOnClickListener(new MeetingClickListener(this));

        // The selected weekday background is the reminder_custom_select image tinted with
        // remind_repeat_selected and loaded through the application context. checkNotNull throws a
        // NullPointerException if the image can't be loaded. One instance goes to all seven
        // weekday listeners.
        AppApplciation.Companion companion = AppApplciation.Companion;
        Context context = companion.getAppContext();
        Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.reminder_custom_select);
        Intrinsics.checkNotNull(drawable);
        drawable.setTint(ContextCompat.getColor(companion.getAppContext(), R.color.remind_repeat_selected));

        ((ThemeTextView) findViewById(R.id.tv_reminder_add_repeat_sun)).setOnClickListener(new RepeatSunClickListener(this, drawable));
        ((ThemeTextView) findViewById(R.id.tv_reminder_add_repeat_mon)).setOnClickListener(new RepeatMonClickListener(this, drawable));
        ((ThemeTextView) findViewById(R.id.tv_reminder_add_repeat_tue)).setOnClickListener(new RepeatTueClickListener(this, drawable));
        ((ThemeTextView) findViewById(R.id.tv_reminder_add_repeat_wed)).setOnClickListener(new RepeatWedClickListener(this, drawable));
        ((ThemeTextView) findViewById(R.id.tv_reminder_add_repeat_thu)).setOnClickListener(new RepeatThuClickListener(this, drawable));
        ((ThemeTextView) findViewById(R.id.tv_reminder_add_repeat_fri)).setOnClickListener(new RepeatFriClickListener(this, drawable));
        ((ThemeTextView) findViewById(R.id.tv_reminder_add_repeat_sat)).setOnClickListener(new RepeatSatClickListener(this, drawable));


        // Only when the running package name is com.tellatra.pigLollipop, the sport heading and
        // its row are hidden and the toolbar title becomes the Timing_alarm_clock string; any
        // other package keeps the layout as inflated.
        if (Intrinsics.areEqual("com.tellatra.pigLollipop", AppInfoHolder.instance.getPackageName(companion.getAppContext()))) {
            ((ThemeTextView)findViewById(R.id.tv_remind_sport)).setVisibility(View.GONE);
            ((LinearLayout)findViewById(R.id.ll_remind_sport)).setVisibility(View.GONE);
            TextView title = (ToolbarTextView)findViewById(R.id.tv_remind);
            String text = companion.getAppContext().getResources().getString(R.string.Timing_alarm_clock);
            title.setText(text);
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Left empty because clicks are handled by the listener objects set in initViews.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Despite its name, this loads a reminder for editing rather than wiring listeners. With no
     * "remind" extra nothing changes and the form keeps its defaults. Otherwise repeat days and
     * type are written both to the flags and views here and to the presenter, while start time
     * goes only to the presenter.
     */
    @Override
    public void initListeners() {
        RemindBean remindBean = getIntent().getParcelableExtra("remind");
        if (remindBean != null) {
            // On save, the presenter removes every stored row that matches the passed reminder on
            // device, type, time and repeat; leaving without saving keeps it.
            this.getPresenter().setEditedRemind(remindBean);
            // One character per weekday, starting with Sunday; "1" marks a repeat day.
            String repeat = remindBean.getRepeat();
            // checkNotNull throws a NullPointerException for a null repeat string, and each
            // substring below needs at least seven characters or throws
            // StringIndexOutOfBoundsException. Example: "0100010" sets only isMonRepeat and
            // isFriRepeat.
            Intrinsics.checkNotNull(repeat);
            String day = repeat.substring(0, 1);
            this.isSunRepeat = Intrinsics.areEqual(day, "1");
            day = repeat.substring(1, 2);
            this.isMonRepeat = Intrinsics.areEqual(day, "1");
            day = repeat.substring(2, 3);
            this.isTueRepeat = Intrinsics.areEqual(day, "1");
            day = repeat.substring(3, 4);
            this.isWedRepeat = Intrinsics.areEqual(day, "1");
            day = repeat.substring(4, 5);
            this.isThuRepeat = Intrinsics.areEqual(day, "1");
            day = repeat.substring(5, 6);
            this.isFriRepeat = Intrinsics.areEqual(day, "1");
            day = repeat.substring(6, 7);
            AppLogger.Companion.log("showReminderDays  isRepeatTue " + this.isTueRepeat + "  " + repeat);
            this.isSatRepeat = Intrinsics.areEqual(day, "1");
            AppApplciation.Companion companion = AppApplciation.Companion;
            Context context = companion.getAppContext();
            // A separate tinted drawable from the one in initViews, built the same way; every
            // selected day below shares it.
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.reminder_custom_select);
            Intrinsics.checkNotNull(drawable);
            drawable.setTint(ContextCompat.getColor(companion.getAppContext(), R.color.remind_repeat_selected));

            // Each day sends 1 or 0 to the presenter and sets its background in both branches, so
            // the view shows the stored value no matter what it showed before.
            if (this.isSunRepeat) {
                this.getPresenter().setSunRepeat(1);
                ((ThemeTextView) findViewById(R.id.tv_reminder_add_repeat_sun)).setBackground(drawable);
            } else {
                this.getPresenter().setSunRepeat(0);
                ((ThemeTextView) findViewById(R.id.tv_reminder_add_repeat_sun)).setBackgroundResource(R.mipmap.reminder_custom_unselect);
            }

            if (this.isMonRepeat) {
                this.getPresenter().setMonRepeat(1);
                ((ThemeTextView) findViewById(R.id.tv_reminder_add_repeat_mon)).setBackground(drawable);
            } else {
                this.getPresenter().setMonRepeat(0);
                ((ThemeTextView) findViewById(R.id.tv_reminder_add_repeat_mon)).setBackgroundResource(R.mipmap.reminder_custom_unselect);
            }

            if (this.isTueRepeat) {
                this.getPresenter().setTueRepeat(1);
                ((ThemeTextView) findViewById(R.id.tv_reminder_add_repeat_tue)).setBackground(drawable);
            } else {
                this.getPresenter().setTueRepeat(0);
                ((ThemeTextView) findViewById(R.id.tv_reminder_add_repeat_tue)).setBackgroundResource(R.mipmap.reminder_custom_unselect);
            }

            if (this.isWedRepeat) {
                this.getPresenter().setWedRepeat(1);
                ((ThemeTextView) findViewById(R.id.tv_reminder_add_repeat_wed)).setBackground(drawable);
            } else {
                this.getPresenter().setWedRepeat(0);
                ((ThemeTextView) findViewById(R.id.tv_reminder_add_repeat_wed)).setBackgroundResource(R.mipmap.reminder_custom_unselect);
            }

            if (this.isThuRepeat) {
                this.getPresenter().setThuRepeat(1);
                ((ThemeTextView) findViewById(R.id.tv_reminder_add_repeat_thu)).setBackground(drawable);
            } else {
                this.getPresenter().setThuRepeat(0);
                ((ThemeTextView) findViewById(R.id.tv_reminder_add_repeat_thu)).setBackgroundResource(R.mipmap.reminder_custom_unselect);
            }

            if (this.isFriRepeat) {
                this.getPresenter().setFriRepeat(1);
                ((ThemeTextView) findViewById(R.id.tv_reminder_add_repeat_fri)).setBackground(drawable);
            } else {
                this.getPresenter().setFriRepeat(0);
                ((ThemeTextView) findViewById(R.id.tv_reminder_add_repeat_fri)).setBackgroundResource(R.mipmap.reminder_custom_unselect);
            }

            if (this.isSatRepeat) {
                this.getPresenter().setSatRepeat(1);
                ((ThemeTextView) findViewById(R.id.tv_reminder_add_repeat_sat)).setBackground(drawable);
            } else {
                this.getPresenter().setSatRepeat(0);
                ((ThemeTextView) findViewById(R.id.tv_reminder_add_repeat_sat)).setBackgroundResource(R.mipmap.reminder_custom_unselect);
            }


            // Hour and minute go as plain decimal strings without padding: hour 7 and minute 5 are
            // sent as "7" and "5".
            this.getPresenter().setStartTime(String.valueOf(remindBean.getStartHour()), String.valueOf(remindBean.getStartMinute()));
            Integer type = remindBean.getType();
            Intrinsics.checkNotNull(type);
            // Clears the default sport selection too, so only the stored type ends up selected. A
            // type outside 1 to 6 matches no case and leaves all six cleared, while the presenter
            // still receives that value below.
            this.resetTypeSelection();
            // Type codes: 1 wake, 2 meeting, 3 sport, 4 eat, 5 medicine, 6 sleep; RemindAdapter
            // maps them to the same icons.
            switch(type) {
                case 1:
                    this.isWakeSelected = true;
                    ((android.widget.ImageView) this.findViewById(R.id.img_add_reminders_wake)).setImageResource(R.mipmap.type_wakeup_select);
                    break;
                case 2:
                    this.isMeetingSelected = true;
                    ((android.widget.ImageView) this.findViewById(R.id.img_add_reminders_meeting)).setImageResource(R.mipmap.type_meeting_select);
                    break;
                case 3:
                    this.isSportSelected = true;
                    ((android.widget.ImageView) this.findViewById(R.id.img_add_reminders_sport)).setImageResource(R.mipmap.type_sport_select);
                    break;
                case 4:
                    this.isEatSelected = true;
                    ((android.widget.ImageView) this.findViewById(R.id.img_add_reminders_eat)).setImageResource(R.mipmap.type_eat_select);
                    break;
                case 5:
                    this.isMedicineSelected = true;
                    ((android.widget.ImageView) this.findViewById(R.id.img_add_reminders_medicine)).setImageResource(R.mipmap.type_medcine_select);
                    break;
                case 6:
                    this.isSleepSelected = true;
                    ((android.widget.ImageView) this.findViewById(R.id.img_add_reminders_sleep)).setImageResource(R.mipmap.type_sleep_select);
            }
            // Replaces the type 3 given at construction with the stored type.
            RemindPresenter remindPresenter = this.getPresenter();
            Integer selectedType = remindBean.getType();
            Intrinsics.checkNotNull(selectedType);
            remindPresenter.setType(selectedType);
        }
    }

    @Override
    public void setTime(String time) {
        ((ThemeTextView) findViewById(R.id.tv_reminder_add_time)).setText(time);
        this.time = time;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_remind;
    }

    @Override
    public void showTip() {
        String string = getString(R.string.remainder_tip);
        showToast(string);
    }

    /**
     * Every presenter call in initListeners and onStop goes through here. If the public field has
     * been set to null, this throws Kotlin's UninitializedPropertyAccessException naming
     * mPresenter instead of returning.
     */
    public final RemindPresenter getPresenter() {
        RemindPresenter current = this.presenter;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        return current;
    }

    /**
     * Sets all six type flags false and every type icon to its unselected image, and the caller
     * then marks one as selected. initListeners calls it before applying the stored type.
     */
    public final void resetTypeSelection() {
        isSportSelected = false;
        isSleepSelected = false;
        isEatSelected = false;
        isMedicineSelected = false;
        isWakeSelected = false;
        isMeetingSelected = false;
        ((ImageView) findViewById(R.id.img_add_reminders_sport)).setImageResource(R.mipmap.type_sport_unselect);
        ((ImageView) findViewById(R.id.img_add_reminders_sleep)).setImageResource(R.mipmap.type_sleep_unselect);
        ((ImageView) findViewById(R.id.img_add_reminders_eat)).setImageResource(R.mipmap.type_eat_unselect);
        ((ImageView) findViewById(R.id.img_add_reminders_medicine)).setImageResource(R.mipmap.type_medcine_unselect);
        ((ImageView) findViewById(R.id.img_add_reminders_wake)).setImageResource(R.mipmap.type_wakeup_unselect);
        ((ImageView) findViewById(R.id.img_add_reminders_meeting)).setImageResource(R.mipmap.type_meeting_unselect);

    }

    /**
     * Stops the presenter after the base class has handled onStop, each time the activity stops,
     * not only when it finishes.
     */
    @Override
    public void onStop() {
        super.onStop();
        this.getPresenter().stop();
    }
}
