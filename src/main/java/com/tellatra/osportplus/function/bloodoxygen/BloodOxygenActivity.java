/*
 * Builds the whole screen once in initViews. It queries the stored readings and turns each one
 * into a list row, tracking the highest and lowest values in the same pass. The extremes are shown
 * only when at least one reading exists. initData, initListeners and onClick have empty bodies, so
 * nothing reloads or reacts after the screen is first set up.
 */
package com.tellatra.osportplus.function.bloodoxygen;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.watch.bridge.DeviceManager;
import app.watch.bridge.PeriodsKt;
import app.watch.core.util.DateUtils;

import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.bean.BOBean;
import com.tellatra.pigLollipop.R;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import io.realm.Sort;
import kotlin.Unit;

/**
 * Blood oxygen details, opened from the blood oxygen card: the bound watch's readings of the day in
 * the "TodayDate" extra (epoch milliseconds, now when missing), in time order, with the highest and
 * lowest.
 */
public final class BloodOxygenActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_blood_oxygen;
    }

    @Override
    public void initViews() {
        setupToolbar(getString(R.string.blood_oxygen), true);
        // The default in getLongExtra is computed at the call, so an intent without the extra
        // shows the day of the moment the screen opens.
        Date day = new Date(getIntent().getLongExtra("TodayDate", new Date().getTime()));
        String bleAddress = DeviceManager.Companion.getInstance().getDeviceInfo().getBleAddress();
        // The rows are sorted by their date field, oldest first. The lambda narrows the query by
        // passing the bound address, the day and Calendar.DAY_OF_MONTH to inPeriod. It returns
        // Unit.INSTANCE because a Kotlin lambda called from Java must return a value.
        List<BOBean> readings = RealmExtensionsKt.querySorted(new BOBean(), "date", Sort.ASCENDING, query -> {
            PeriodsKt.inPeriod(query, bleAddress, day, Calendar.DAY_OF_MONTH);
            return Unit.INSTANCE;
        });
        List<String> rows = new ArrayList<>();
        // Starting at 0 and 100 lets the first reading replace both; for example, readings 97 then
        // 95 end with highest 97 and lowest 95. With no readings they stay at 0 and 100, which is
        // why the labels are guarded below.
        int highest = 0, lowest = 100;
        for (BOBean reading : readings) {
            // Each row looks like "08:30  97 %": the time, two spaces, then the value with a
            // percent sign.
            rows.add(DateUtils.Companion.format(reading.getDate(), "HH:mm") + "  " + reading.getBloodOxygen() + " %");
            highest = Math.max(highest, reading.getBloodOxygen());
            lowest = Math.min(lowest, reading.getBloodOxygen());
        }
        ((ListView) findViewById(R.id.lv_bo)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        if (!readings.isEmpty()) {
            ((TextView) findViewById(R.id.tv_bo_highest)).setText(highest + " %");
            ((TextView) findViewById(R.id.tv_bo_lowest)).setText(lowest + " %");
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onClick(View view) {
    }
}
