/*
 * Builds the three-wheel stride picker on an onboarding page: a whole-number wheel, a fractional
 * wheel and a unit wheel, whose lists depend on the stored CURR_UNIT_HEIGHT preference.
 * setupWheelPickers fills the lists, picks metric or imperial data, attaches selection listeners
 * that receive this fragment together with the lists, and seeds strideText and strideDecimal from
 * the wheels' starting positions. The same setup runs from initViews, from refreshData and
 * whenever an UPDATE_UNIT_SET bus event arrives, so each run replaces the adapters and listeners.
 * The event bus registration made in initViews is released in onDestroy.
 */
package com.tellatra.baoswatch.function.welcome;

import android.widget.ImageView;

import app.ViewIds;
import app.watch.core.data.DeviceInfoHolder;
import app.watch.core.event.BusEvent;
import app.watch.core.function.welcome.StrideNextClickListener;
import app.watch.core.function.welcome.StridePreviousClickListener;
import app.watch.core.function.welcome.StrideSuffixSelectListener;
import app.watch.core.function.welcome.StrideNumberSelectListener;
import app.watch.core.function.welcome.StrideDecimalSelectListener;
import app.util.AppLogger;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.tellatra.pigLollipop.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.Subscribe;

public final class WalkStrideFragment extends BaseFragment {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Picked whole part of the stride, kept as the wheel's own label text; setupWheelPickers
     * overwrites this default from wheel one's starting position.
     */
    public String strideText = "55";
    /**
     * Picked fractional part, kept as the wheel label such as ".0"; every setup resets it to the
     * first entry of the second wheel's list.
     */
    public String strideDecimal = ".0";

    public UserInfo userInfo = DeviceInfoHolder.Companion.getInstance().getUserInfo();
    public float strideLength = 55;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stride;
    }

    @Override
    public void loadInitialData() {
    }

    @Override
    public void initViews() {
        // Registration comes before the wheels are built, so a unit-change event is received for
        // as long as the page lives; the matching unregister is in onDestroy.
        registerEventBus(this);
        ((ThemeTextView)getView().findViewById(ViewIds.tv_stride_title)).setText(AppApplciation.Companion.getAppContext().getResources().getString(R.string.welcome_stride_title));
        ((ImageView)getView().findViewById(ViewIds.iv_progress)).setImageResource(R.mipmap.progress_1_select);
        ((ThemeTextView)getView().findViewById(ViewIds.tv_welcome_goals)).setTextColor(getGrayDateColor());
        ((ThemeTextView)getView().findViewById(ViewIds.tv_welcome_personal)).setTextColor(getWhiteDateColor());
        ((ThemeTextView)getView().findViewById(ViewIds.tv_welcome_device)).setTextColor(getGrayDateColor());
        setupWheelPickers();
    }

    /**
     * Each call builds fresh lists and new listener objects and sets them on the wheels in place
     * of the earlier ones, so it can be called again after a unit change.
     */
    public final void setupWheelPickers() {
        ((ImageView)getView().findViewById(ViewIds.iv_previous)).setOnClickListener(new StridePreviousClickListener(this));
        ((ImageView)getView().findViewById(ViewIds.iv_next)).setOnClickListener(new StrideNextClickListener(this));
        List<String> centimetres = new ArrayList();
        List<String> feetAndInches = new ArrayList();
        List<String> decimalsCM = new ArrayList();
        List<String> inchesDecimal = new ArrayList();

        // A do-while with a post-increment test also adds the bound: 30, 31, ... 150, giving 121
        // entries.
        int i = 30;
        do {
            centimetres.add(String.valueOf(i));
        } while (i++ < 150);

        // Gives ".0" to ".9", ten entries, because the test 9 < 9 fails only after ".9" has been
        // added.
        i = 0;
        do {
            decimalsCM.add("." + i);
        } while (i++ < 9);

        // Gives 1' to 7', seven entries.
        i = 1;
        do {
            feetAndInches.add(String.valueOf(i)+"'");
        } while (i++ < 7);

        // Gives 0" to 11", twelve entries, shown on the second wheel in imperial mode.
        i = 0;
        do {
            inchesDecimal.add(String.valueOf(i)+"\"");
        } while (i++ < 11);

        String cmUnit = AppApplciation.Companion.getAppContext().getResources().getString(R.string.sport_unit_cm);
        String ftInUnit = AppApplciation.Companion.getAppContext().getResources().getString(R.string.ftin);
        // Order matters: index 0 is the centimetre label and index 1 the feet-and-inches label,
        // which the wv_three start positions below rely on.
        final List<String> suffix = CollectionsKt.listOf(new String[]{cmUnit, ftInUnit});

        ((WheelView)getView().findViewById(ViewIds.wv_one)).setTextXOffset(10);
        ((WheelView)getView().findViewById(ViewIds.wv_one)).setLineSpacingMultiplier(2.0f);
        ((WheelView)getView().findViewById(ViewIds.wv_one)).setDividerType(WheelView.DividerType.FILL);
        ((WheelView)getView().findViewById(ViewIds.wv_one)).setTextColorCenter(getIconGreenColor());
        // Height unit 0 is metric, anything else is feet and inches
        List<String> firstData;
        // In metric the first wheel starts at index 5, which is "35" in the 30-based list; in
        // imperial it starts at index 0, which is "1'".
        if(PreferenceStore.Companion.getInt("CURR_UNIT_HEIGHT", 0) == 0)  {
            ((WheelView)getView().findViewById(ViewIds.wv_one)).setCurrentItem(5);
            firstData = centimetres;
        } else {
            firstData = feetAndInches;
            ((WheelView)getView().findViewById(ViewIds.wv_one)).setCurrentItem(0);
        }
        // The adapter gets a copy made by toList, while the listener receives both original lists
        // so it can tell the two data sets apart.
        ArrayWheelAdapter wvOneA = new ArrayWheelAdapter(CollectionsKt.toList(firstData));
        ((WheelView)getView().findViewById(ViewIds.wv_one)).setAdapter(wvOneA);
        ((WheelView)getView().findViewById(ViewIds.wv_one)).setOnItemSelectedListener(
                new StrideNumberSelectListener(this, centimetres, feetAndInches));

        ((WheelView)getView().findViewById(ViewIds.wv_two)).setTextXOffset(10);
        ((WheelView)getView().findViewById(ViewIds.wv_two)).setLineSpacingMultiplier(2.0f);
        ((WheelView)getView().findViewById(ViewIds.wv_two)).setDividerType(WheelView.DividerType.FILL);
        ((WheelView)getView().findViewById(ViewIds.wv_two)).setTextColorCenter(getIconGreenColor());
        ((WheelView)getView().findViewById(ViewIds.wv_two)).setCurrentItem(0);

        // Same preference test as above, so the second wheel shows ".0" to ".9" beside
        // centimetres, or 0" to 11" beside feet.
        List<String> secondData = PreferenceStore.Companion.getInt("CURR_UNIT_HEIGHT", 0) == 0 ? decimalsCM : inchesDecimal;
        ArrayWheelAdapter wvTwoA = new ArrayWheelAdapter(CollectionsKt.toList(secondData));
        ((WheelView)getView().findViewById(ViewIds.wv_two)).setAdapter(wvTwoA);
        ((WheelView)getView().findViewById(ViewIds.wv_two)).setOnItemSelectedListener(
                new StrideDecimalSelectListener(this, decimalsCM, inchesDecimal));

        ((WheelView)getView().findViewById(ViewIds.wv_three)).setTextXOffset(10);
        ((WheelView)getView().findViewById(ViewIds.wv_three)).setLineSpacingMultiplier(2.0f);
        ((WheelView)getView().findViewById(ViewIds.wv_three)).setCyclic(false);
        ((WheelView)getView().findViewById(ViewIds.wv_three)).setDividerType(WheelView.DividerType.FILL);
        ((WheelView)getView().findViewById(ViewIds.wv_three)).setTextColorCenter(getIconGreenColor());
        // The unit wheel position follows the suffix order, 0 for centimetres and 1 for feet and
        // inches, so it agrees with the data on the other two wheels.
        if(PreferenceStore.Companion.getInt("CURR_UNIT_HEIGHT", 0) == 0)  {
            ((WheelView)getView().findViewById(ViewIds.wv_three)).setCurrentItem(0);
        } else {
            ((WheelView)getView().findViewById(ViewIds.wv_three)).setCurrentItem(1);
        }

        ArrayWheelAdapter suffixA = new ArrayWheelAdapter(suffix);
        ((WheelView)getView().findViewById(ViewIds.wv_three)).setAdapter(suffixA);
        ((WheelView)getView().findViewById(ViewIds.wv_three)).setOnItemSelectedListener(
                new StrideSuffixSelectListener(this,
                centimetres, decimalsCM, feetAndInches, inchesDecimal));
        // No selection callback has fired yet, so the picked values are seeded here: metric gives
        // "35" and ".0", imperial gives "1'" and 0", when wheel one reports the index set above.
        setStrideText(firstData.get(((WheelView)getView().findViewById(ViewIds.wv_one)).getCurrentItem()));
        setStrideDecimal(secondData.get(0));
    }



    /**
     * Delivered on the main thread because the handler rebuilds views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onGetEvent(BusEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Only the unit-change event triggers a rebuild; any other event type is ignored.
        if("UPDATE_UNIT_SET".equals(event.type)) {
            setupWheelPickers();
        }
    }

    @Override
    public void refreshData() {
        AppLogger.Companion.log("viewResume");
        // Rebuilding here makes the wheels follow the current CURR_UNIT_HEIGHT, and it also resets
        // the picked values to the starting positions.
        setupWheelPickers();
    }

    @Override
    public void onVisibleDataLoaded() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews.
        unregisterEventBus(this);
    }

    public final void setStrideText(String strideText) {
        // Throws on null, so the picked values are never null strings.
        Intrinsics.checkNotNullParameter(strideText, "<set-?>");
        this.strideText = strideText;
    }

    public final void setStrideDecimal(String strideDecimal) {
        Intrinsics.checkNotNullParameter(strideDecimal, "<set-?>");
        this.strideDecimal = strideDecimal;
    }

}
