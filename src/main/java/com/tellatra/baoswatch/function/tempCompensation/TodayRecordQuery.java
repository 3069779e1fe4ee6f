/*
 * One-argument function object used as the filter for sorted Realm queries of TempBean. It adds
 * equality conditions for the bound device's BLE address and for today's year, month and day. It
 * keeps no state, so the shared INSTANCE can serve every call.
 */
package com.tellatra.baoswatch.function.tempCompensation;

import app.watch.bridge.DeviceManager;
import app.common.utils.time.DateFormatter;

import com.tellatra.baoswatch.bean.TempBean;

import io.realm.RealmQuery;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Restricts a temperature query to today's records of the bound device. */
public final class TodayRecordQuery extends Lambda<Unit> implements Function1<RealmQuery<TempBean>, Unit> {
    public static final TodayRecordQuery INSTANCE = new TodayRecordQuery();

    public TodayRecordQuery() {
        super(1);
    }

    @Override
    public Unit invoke(RealmQuery<TempBean> query) {
        query.equalTo("macAddress", DeviceManager.Companion.getInstance().getDeviceInfo().getBleAddress());
        query.equalTo("year", DateFormatter.getYear(new Date()));
        query.equalTo("month", DateFormatter.getMonth(new Date()));
        query.equalTo("day", DateFormatter.getDay(new Date()));
        return Unit.INSTANCE;
    }
}
