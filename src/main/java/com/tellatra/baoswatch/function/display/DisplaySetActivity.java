/*
 * Shows display settings for the light or night theme and the "today" layout type (rows, circles
 * or cards), read from PreferenceStore keys IS_NIGHT and TODAY_TYPE. initViews reflects those
 * values in a switch, two selection ticks and two text labels, and attaches click and switch
 * listeners built with this activity. updateGraphIcons marks one of three graph icons as selected,
 * and setWindowAlpha dims the whole window. Type indices 0, 1 and 2 mean rows, circles and cards
 * throughout.
 */
package com.tellatra.baoswatch.function.display;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.ViewIds;
import watch.app.core.function.display.DisplayTypeClickListener;
import watch.app.core.function.display.LightThemeClickListener;
import watch.app.core.function.display.NightThemeClickListener;
import watch.app.core.function.display.ThemeSwitchListener;
import app.util.AppInfoHolder;
import app.util.PreferenceStore;
import helper.AppHelper;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.tellatra.pigLollipop.R;
import com.suke.widget.SwitchButton;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * 描述:显示设置
 */
public final class DisplaySetActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Initialised from TODAY_TYPE with default 3; 3 matches no case in the switches here, so
     * nothing is labelled or highlighted for it.
     */
    public int selectedMode;
    /**
     * The three graph icons may be null; updateGraphIcons checks each one before setting an image.
     */
    public ImageView rowsIcon;
    public ImageView circlesIcon;
    public ImageView squaresIcon;
    public PopupWindow popupWindow;
    /**
     * Labels in index order 0 rows, 1 circles, 2 cards, matching the TODAY_TYPE values used in
     * initViews and updateGraphIcons.
     */
    public final List<String> displayOptions;

    public DisplaySetActivity() {
        super();
        AppApplciation.Companion companion = AppApplciation.Companion;
        displayOptions = CollectionsKt.listOf(new String[]{
                AppHelper.getLocalizedString(companion, R.string.row, "getContext().resources.getString(id)"),
                AppHelper.getLocalizedString(companion, R.string.display_cic, "getContext().resources.getString(id)"),
                AppHelper.getLocalizedString(companion, R.string.display_card, "getContext().resources.getString(id)")
        });
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        popupWindow = new PopupWindow(-1, -2);
        selectedMode = PreferenceStore.Companion.getInt("TODAY_TYPE", 3);
    }


    @SuppressLint("WrongConstant")
    @Override
    public void initViews() {
        String stringRes = getString(R.string.settings_display);
        setupToolbar(stringRes, true);
        // The pigLollipop package swaps the standard theme block for its own ll_them_pig block;
        // other packages only hide the pig block.
        if ("com.tellatra.pigLollipop".equals(AppInfoHolder.instance.getPackageName(AppApplciation.Companion.getAppContext()))) {
            ((LinearLayout) this.findViewById(ViewIds.ll_display_them2)).setVisibility(View.GONE);
            ((LinearLayout) this.findViewById(ViewIds.ll_them_pig)).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) this.findViewById(ViewIds.ll_them_pig)).setVisibility(View.GONE);
        }


        ((SwitchButton) this.findViewById(ViewIds.sb_them)).setChecked(PreferenceStore.Companion.getBoolean("IS_NIGHT", false));

        //根据是否需要显示选中图标设置可见性
        if (PreferenceStore.Companion.getBoolean("IS_NIGHT", false)) {
            ((ImageView) this.findViewById(ViewIds.iv_select_3)).setVisibility(View.GONE);
            ((ImageView) this.findViewById(ViewIds.iv_select_4)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) this.findViewById(ViewIds.iv_select_3)).setVisibility(View.VISIBLE);
            ((ImageView) this.findViewById(ViewIds.iv_select_4)).setVisibility(View.GONE);
        }
        ((RelativeLayout) this.findViewById(ViewIds.rl_unit_3)).setOnClickListener(new LightThemeClickListener(this));
        ((RelativeLayout) this.findViewById(ViewIds.rl_unit_4)).setOnClickListener(new NightThemeClickListener(this));


        //主题同步
        if (PreferenceStore.Companion.getBoolean("IS_NIGHT", false)) {
            ((ThemeTextView) this.findViewById(ViewIds.tv_them)).setText(R.string.display_night);
        } else {
            ((ThemeTextView) this.findViewById(ViewIds.tv_them)).setText(R.string.display_light);
        }
        // Default 3 falls to the empty default case, so tv_line keeps whatever text the layout
        // gives it.
        int today_type = PreferenceStore.Companion.getInt("TODAY_TYPE", 3);
        switch (today_type) {
            case 0:
                ((ThemeTextView) this.findViewById(ViewIds.tv_line)).setText(R.string.row);
                break;
            case 1:
                ((ThemeTextView) this.findViewById(ViewIds.tv_line)).setText(R.string.display_cic);
                break;
            case 2:
                ((ThemeTextView) this.findViewById(ViewIds.tv_line)).setText(R.string.display_card);
                break;
            default:
        }
        ((SwitchButton) this.findViewById(ViewIds.sb_them)).setOnCheckedChangeListener(new ThemeSwitchListener(this));
        ((RelativeLayout) this.findViewById(ViewIds.ll_row)).setOnClickListener(new DisplayTypeClickListener(this));
    }

    /**
     * alpha ranges from 0 to 1; for example 0.5 draws the window at half opacity and 1 restores
     * it. The change only takes effect once the edited attributes are passed back through
     * setAttributes.
     */
    public final void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        this.getWindow().setAttributes(layoutParams);
    }

    /**
     * Uses the parameter, which shadows the field, and does not store it. Example: 1 sets circles
     * to the selected image and rows and squares to gray; values outside 0 to 2 leave all icons
     * unchanged.
     */
    public final void updateGraphIcons(int selectedMode) {
        switch (selectedMode) {
            case 0:
                if (rowsIcon != null) {
                    rowsIcon.setImageResource(R.mipmap.graph_rows_selected);
                }
                if (circlesIcon != null) {
                    circlesIcon.setImageResource(R.mipmap.graph_circles_gray);
                }
                if (squaresIcon != null) {
                    squaresIcon.setImageResource(R.mipmap.graph_squares_gray);
                }
                break;
            case 1:
                if (rowsIcon != null) {
                    rowsIcon.setImageResource(R.mipmap.graph_rows_gray);
                }
                if (circlesIcon != null) {
                    circlesIcon.setImageResource(R.mipmap.graph_circles_selected);
                }
                if (squaresIcon != null) {
                    squaresIcon.setImageResource(R.mipmap.graph_squares_gray);
                }
                break;
            case 2:
                if (rowsIcon != null) {
                    rowsIcon.setImageResource(R.mipmap.graph_rows_gray);
                }
                if (circlesIcon != null) {
                    circlesIcon.setImageResource(R.mipmap.graph_circles_gray);
                }
                if (squaresIcon != null) {
                    squaresIcon.setImageResource(R.mipmap.graph_squares_selected);
                }
                break;
            default:
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_display_set;
    }

    @Override
    public void initListeners() {
    }


    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
