/*
 * Sums the stored SportBean records that fall in the current week, month or year and writes the
 * count, total time, distance and calories into four TextViews. periodStart turns mode into a
 * lower date bound, and showTotals scans every record against that bound and the model filter.
 * showTotals runs once the view exists and again on each setModel call. mode is read only there,
 * so changing it alone shows nothing until the next showTotals.
 */
package com.tellatra.baoswatch.function.sportStatistics.week;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.watch.core.util.DateUtils;

import com.tellatra.baoswatch.bean.SportBean;
import com.tellatra.pigLollipop.R;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Totals of the stored sport records of this week (mode 1), month (mode 2) or year (mode 3):
 * count, time, distance and calories, of one sport model or of all (model 0).
 */
public final class WeekStatisFragment extends Fragment {

    /**
     * 1 selects the week and 3 the year; any other value, 2 included, falls through periodStart to
     * the start of the month.
     */
    public int mode = 1;

    /**
     * 0 keeps every sport model; any other value keeps only the records whose getModel equals it.
     */
    public int model = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_week_statis, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showTotals();
    }

    /**
     * Recomputes at once; if the view does not exist yet, showTotals returns early and
     * onViewCreated later shows the totals with the stored model.
     */
    public void setModel(int model) {
        this.model = model;
        showTotals();
    }

    /** The first moment of the period the mode names. */
    public Date periodStart() {
        Date now = new Date();
        if (mode == 1) {
            return DateUtils.Companion.getWeekStart(now);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.Companion.getDayStart(now));
        // On the month and year path the time is moved to the start of today, then the day is set
        // to 1: any moment on March 17 gives March 1 at the day start, and mode 3 then sets
        // January to give January 1.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if (mode == 3) {
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
        }
        return calendar.getTime();
    }

    public void showTotals() {
        View root = getView();
        // setModel can run before the view is created or after it is gone, and then there is
        // nothing to write into.
        if (root == null) {
            return;
        }
        Date start = periodStart();
        int count = 0;
        // Time is summed in a long and narrowed to int only for formatDuration. Distance and
        // calories are printed with Locale.US so the decimal mark is a dot in any device language,
        // rounded to two places: 3.14159 shows as "3.14".
        long seconds = 0;
        float distance = 0;
        float calories = 0;
        for (SportBean bean : RealmExtensionsKt.queryAll(new SportBean())) {
            // Records without a date are skipped, as are those before start. There is no upper
            // bound, so any record dated after now still counts.
            if (bean.getDate() == null || bean.getDate().before(start) || (model != 0 && bean.getModel() != model)) {
                continue;
            }
            count++;
            seconds += bean.getSportTime();
            distance += bean.getDistance();
            calories += bean.getCalories();
        }
        ((TextView) root.findViewById(R.id.tv_statis_count)).setText(String.valueOf(count));
        ((TextView) root.findViewById(R.id.tv_statis_time)).setText(DateUtils.Companion.formatDuration((int) seconds));
        ((TextView) root.findViewById(R.id.tv_statis_distance)).setText(String.format(Locale.US, "%.2f", distance));
        ((TextView) root.findViewById(R.id.tv_statis_kcal)).setText(String.format(Locale.US, "%.2f", calories));
    }
}
