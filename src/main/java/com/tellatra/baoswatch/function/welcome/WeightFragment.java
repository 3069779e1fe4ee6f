/*
 * Builds the weight picker page: a whole-kilogram wheel, a tenths wheel and a two-entry unit
 * wheel, each given a selection listener that holds this fragment and the list it needs.
 * weightInteger and weightDecimal start at "60" and ".0", which match the wheels' starting
 * indices, and they are reset to those values when an UPDATE_UNIT_SET bus event rebuilds the
 * wheels. initViews registers for bus events, wires the back and save buttons and runs the first
 * setup; onDestroy unregisters.
 */
package com.tellatra.baoswatch.function.welcome;

import android.widget.TextView;

import app.ViewIds;
import app.watch.core.data.DeviceInfoHolder;
import app.watch.core.event.BusEvent;
import app.watch.core.function.welcome.WeightDecimalSelectListener;
import app.onboard.listeners.WeightNavClickListener;
import app.onboard.listeners.WeightSaveClickListener;
import app.onboard.listeners.WeightUnitSelectListener;
import app.onboard.listeners.WeightValueSelectListener;
import app.util.AppLogger;

import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;
import com.tellatra.pigLollipop.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.Subscribe;
import kotlin.collections.CollectionsKt;

public final class WeightFragment extends BaseFragment {
    public static final int DEFAULT_INDEX = 0;
    public UserInfo userInfo = DeviceInfoHolder.Companion.getInstance().getUserInfo();

    /**
     * Whole-number weight as wheel text; "60" is the kilogram list entry at index 45, where wheel
     * one starts.
     */
    public String weightInteger = "60";
    /**
     * ".0" is index 0 of the decimal list, where wheel two starts.
     */
    public String weightDecimal = ".0";

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onGetEvent(BusEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // The lists never change, so this only resets the wheels to index 45 and index 0 and
        // reattaches the listeners; the picked values follow the wheels back to 60.0.
        if("UPDATE_UNIT_SET".equals(event.type)) {
            setupWheelPickers();
            weightInteger = "60";
            weightDecimal = ".0";
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_weight;
    }

    @Override
    public void loadInitialData() {
    }

    @Override
    public void initViews() {
        // Registered before setup so unit-change events are received while the page lives;
        // onDestroy releases it.
        registerEventBus(this);
        ((TextView)getView().findViewById(ViewIds.tv_previous_step)).setOnClickListener(new WeightNavClickListener(this));
        ((TextView)getView().findViewById(ViewIds.bt_skipsaveuser)).setOnClickListener(new WeightSaveClickListener(this));
        setupWheelPickers();
    }

    @Override
    public void onVisibleDataLoaded() {
    }

    @Override
    public void refreshData() {
    }

    /**
     * Unlike the stride page, setup reads no unit preference and always loads the kilogram list;
     * it also leaves weightInteger and weightDecimal untouched, so a caller that rebuilds must
     * reset them itself.
     */
    public final void setupWheelPickers() {
        AppLogger.Companion.log("-------------------------     weight");
        List<String> kilograms = new ArrayList();
        List<String> decimalsKG = new ArrayList();

        // Gives 15 to 200 inclusive, 186 entries, so index 45 is "60".
        int i = 15;
        do {
            kilograms.add(String.valueOf(i));
        } while (i++ < 200);

        // Kilograms and pounds; picking pounds makes WeightUnitSelectListener refill wv_one.
        List<String> suffix = CollectionsKt.listOf("\u5343\u514b", "\u78c5");

        // Gives ".0" through ".9", ten entries.
        i = 0;
        do {
            decimalsKG.add("." + i);
        } while (i++ < 9);

        ((WheelView)getView().findViewById(ViewIds.wv_one)).setTextXOffset(10);
        ((WheelView)getView().findViewById(ViewIds.wv_one)).setLineSpacingMultiplier(2.0f);
        ((WheelView)getView().findViewById(ViewIds.wv_one)).setDividerType(WheelView.DividerType.FILL);
        ((WheelView)getView().findViewById(ViewIds.wv_one)).setTextColorCenter(getIconGreenColor());
        ((WheelView)getView().findViewById(ViewIds.wv_one)).setCurrentItem(45);
        // The same list object goes to both the adapter and WeightValueSelectListener.
        ArrayWheelAdapter wvOneA = new ArrayWheelAdapter(kilograms);
        ((WheelView)getView().findViewById(ViewIds.wv_one)).setAdapter(wvOneA);
        ((WheelView)getView().findViewById(ViewIds.wv_one)).setOnItemSelectedListener(
                new WeightValueSelectListener(
                this, kilograms));

        ((WheelView)getView().findViewById(ViewIds.wv_two)).setTextXOffset(10);
        ((WheelView)getView().findViewById(ViewIds.wv_two)).setLineSpacingMultiplier(2.0f);
        ((WheelView)getView().findViewById(ViewIds.wv_two)).setDividerType(WheelView.DividerType.FILL);
        ((WheelView)getView().findViewById(ViewIds.wv_two)).setTextColorCenter(getIconGreenColor());
        ((WheelView)getView().findViewById(ViewIds.wv_two)).setCurrentItem(0);
        ArrayWheelAdapter wvTwoA = new ArrayWheelAdapter(decimalsKG);
        ((WheelView)getView().findViewById(ViewIds.wv_two)).setAdapter(wvTwoA);
        ((WheelView)getView().findViewById(ViewIds.wv_two)).setOnItemSelectedListener(
                new WeightDecimalSelectListener(
                this, decimalsKG));

        ((WheelView)getView().findViewById(ViewIds.wv_three)).setTextXOffset(10);
        ((WheelView)getView().findViewById(ViewIds.wv_three)).setLineSpacingMultiplier(2.0f);
        ((WheelView)getView().findViewById(ViewIds.wv_three)).setCyclic(false);
        ((WheelView)getView().findViewById(ViewIds.wv_three)).setDividerType(WheelView.DividerType.FILL);
        ((WheelView)getView().findViewById(ViewIds.wv_three)).setTextColorCenter(getIconGreenColor());
        // Wheels one and two get a start index, but the unit wheel does not.
        ArrayWheelAdapter suffixA = new ArrayWheelAdapter(suffix);
        ((WheelView)getView().findViewById(ViewIds.wv_three)).setAdapter(suffixA);
        ((WheelView)getView().findViewById(ViewIds.wv_three)).setOnItemSelectedListener(
                new WeightUnitSelectListener(kilograms, this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews.
        unregisterEventBus(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only logs; the wheels are not rebuilt on resume.
        AppLogger.Companion.log("onResume ");
    }
}
