package com.tellatra.baoswatch.view.DateView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellatra.pigLollipop.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date switcher of the detail screens: "<" date ">". The arrows step one day, week or month
 * back or forward (the time model) and tell the listener the new date; setting the date from
 * code tells no one. A calendar icon shows the day of the month once the screen sets its text.
 */
public class DateSelectView extends LinearLayout {

    public interface onDateChageListener {
        void OnChage(Date date);
    }

    /** 0 day, 1 week, 2 month. */
    private int timeModel;
    private final Calendar current = Calendar.getInstance();
    /** The last date the right arrow may reach, or null for no limit. */
    private Date dayEndTime;
    private boolean todayLabel;
    private onDateChageListener listener;
    private final TextView timeText;
    private final TextView iconText;

    public DateSelectView(Context context) {
        this(context, null);
    }

    public DateSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_date_select, this, true);
        timeText = findViewById(R.id.tv_date_switch_time);
        iconText = findViewById(R.id.tv_date_icon);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DateSelectView);
            timeModel = a.getInt(R.styleable.DateSelectView_timeModel, 0);
            a.recycle();
        }
        findViewById(R.id.tv_date_left).setOnClickListener(v -> step(-1));
        findViewById(R.id.tv_date_right).setOnClickListener(v -> step(1));
        showDate();
    }

    public void setListener(onDateChageListener listener) {
        this.listener = listener;
    }

    public void setTimeModel(int model) {
        timeModel = model;
        showDate();
    }

    /** Shows the given date, without telling the listener. */
    public void setDayTime(Date date) {
        todayLabel = false;
        current.setTime(date);
        showDate();
    }

    /** As setDayTime, but today's date reads "Today" (the home screen's form). */
    public void setDayTime2(Date date) {
        todayLabel = true;
        current.setTime(date);
        showDate();
    }

    public void setDayEndTime(Date date) {
        dayEndTime = date;
    }

    public void setIconText(String text) {
        iconText.setVisibility(View.VISIBLE);
        iconText.setText(text);
    }

    private void step(int direction) {
        Calendar next = (Calendar) current.clone();
        if (timeModel == 1) {
            next.add(Calendar.DAY_OF_MONTH, 7 * direction);
        } else if (timeModel == 2) {
            next.add(Calendar.MONTH, direction);
        } else {
            next.add(Calendar.DAY_OF_MONTH, direction);
        }
        if (direction > 0 && dayEndTime != null && next.getTime().after(dayEndTime)) {
            return;
        }
        current.setTime(next.getTime());
        showDate();
        if (listener != null) {
            listener.OnChage(current.getTime());
        }
    }

    private void showDate() {
        Locale locale = Locale.getDefault();
        String text;
        if (timeModel == 1) {
            Calendar start = (Calendar) current.clone();
            start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
            if (start.after(current)) {
                start.add(Calendar.DAY_OF_MONTH, -7);
            }
            Calendar end = (Calendar) start.clone();
            end.add(Calendar.DAY_OF_MONTH, 6);
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", locale);
            text = format.format(start.getTime()) + " - " + format.format(end.getTime());
        } else if (timeModel == 2) {
            text = new SimpleDateFormat("yyyy/MM", locale).format(current.getTime());
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", locale);
            text = format.format(current.getTime());
            if (todayLabel && text.equals(format.format(new Date()))) {
                text = getResources().getString(R.string.date_select_today);
            }
        }
        timeText.setText(text);
    }
}
