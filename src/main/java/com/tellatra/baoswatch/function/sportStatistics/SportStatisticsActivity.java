/*
 * Shows sport statistics on three pages (week, month, year) and a popup grid for choosing a sport
 * model. initViews must run first: it creates and attaches the presenter, fills the shared
 * fragments list that ViewPagerAdapter reads, and wires the toolbar views to onClick. Tapping the
 * mode title or the open icon calls showPopupWindow, which inflates the popup, stores its
 * RecyclerView and asks the presenter to load models. showSportModels turns the returned beans
 * into SportModelItems and binds them to that grid, and selectedModel decides which item is drawn
 * as selected.
 */
package com.tellatra.baoswatch.function.sportStatistics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sportstatistics.listeners.ModelItemClickListener;
import app.sportstatistics.listeners.SportSelectBarListener;
import app.sportstatistics.presenter.SportStatisticsPresenter;
import app.sportstatistics.presenter.SportStatisticsPresenterImpl;
import app.sportstatistics.presenter.SportStatisticsView;
import app.ViewIds;
import app.core.watch.util.ResourceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.bean.SportBean;
import com.tellatra.baoswatch.bean.SportModelItem;
import com.tellatra.baoswatch.function.main.sport.SportModeSelectAdapter;
import com.tellatra.baoswatch.function.sportStatistics.week.WeekStatisFragment;
import com.tellatra.baoswatch.view.NoScrollViewPager;
import com.tellatra.baoswatch.view.SelectBar;
import com.tellatra.baoswatch.view.them.ToolbarTextView;
import com.tellatra.pigLollipop.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts both as the presenter's view and as the click handler for the back, share, open and mode
 * toolbar views.
 */
public final class SportStatisticsActivity extends BaseActivity implements SportStatisticsView, View.OnClickListener {
    public static final int DEFAULT_MODE = 0;

    /**
     * Created in initViews and null before that, so getPresenter callers depend on initViews
     * having run.
     */
    public SportStatisticsPresenter presenter;

    /**
     * Page list shared with ViewPagerAdapter; initViews fills it with week, month and year
     * fragments at positions 0, 1 and 2 before the adapter is attached.
     */
    public List<Fragment> fragments = new ArrayList<>();

    /** The popup window for show sport model selection. */
    public PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


    /** Selected model index. */
    public int selectedModel = 5;

    /** The list showing the selectable sport models. */
    public RecyclerView modelRecyclerView;

    /**
     * Dispatches by view id: back closes the activity, and share passes this activity to
     * ResourceUtils' share as both arguments. Every other view registered here, which is the mode
     * title and the open icon, opens the model popup anchored under the toolbar.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_share) {
            ResourceUtils.Companion.share(this, this);
        } else {
            RelativeLayout toolbar = (RelativeLayout) findViewById(ViewIds.rv_toolbar);
            showPopupWindow(toolbar);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where initViews never ran and presenter is still null.
        if (presenter != null) {
            getPresenter().release();
        }
    }

    /**
     * Serves pages straight from the activity's fragments list, so the page count and order follow
     * that list, which must be filled before the adapter is set.
     */
    public final class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Each call inflates a fresh content view and replaces the popup's content, so the model grid
     * is rebuilt every time the popup opens.
     */
    public final void showPopupWindow(View view) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_sport_model, null);
        // Assigned before loadModels so that showSportModels binds into this new grid; while the
        // field is null, showSportModels skips the layout manager and adapter.
        modelRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_sport_model);
        getPresenter().loadModels();

        popupWindow.setContentView(contentView);


        // 设置好参数之后再show
        popupWindow.setOutsideTouchable(true);
        // Making the popup focusable, together with outside touch, lets a tap outside the popup
        // dismiss it.
        popupWindow.setFocusable(true);
        // Lets the popup extend past the screen edges instead of being clipped or shifted to fit.
        popupWindow.setClippingEnabled(false);

        // Skips showAsDropDown when the popup is already visible, though its content was still
        // swapped above.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view);
        }
    }

    /**
     * Builds the popup items. An 'all' entry with model 0 always comes first, followed by one
     * entry per bean whose model is 1 to 7, in list order; any other model value is dropped. An
     * item is marked selected when its model equals selectedModel, so with the default of 5 only a
     * bean of model 5 is highlighted.
     */
    @Override
    public void showSportModels(List<? extends SportBean> list) {
        // LinkedHashSet keeps insertion order so the 'all' entry stays first; whether repeated
        // models collapse into one entry depends on SportModelItem's equality.
        Set<SportModelItem> items = new LinkedHashSet<>();
        SportModelItem sportTypeAllItem =
                new SportModelItem(
                        selectedModel == 0,
                        R.mipmap.sport_type_all,
                        R.mipmap.sport_type_all_gray,
                        getString(R.string.sport_type_all),
                        0
                );
        items.add(sportTypeAllItem);

        for (SportBean it : list) {
            switch (it.getModel()) {
                case 1: {
                    SportModelItem walkingItem =
                            new SportModelItem(
                                    selectedModel == 1,
                                    R.mipmap.sport_type_walking,
                                    R.mipmap.sport_type_walking_gray,
                                    getString(R.string.sport_type_walk),
                                    1
                            );
                    items.add(walkingItem);
                    break;
                }
                case 2: {
                    SportModelItem runningItem =
                            new SportModelItem(
                                    selectedModel == 2,
                                    R.mipmap.sport_type_running,
                                    R.mipmap.sport_type_running_gray,
                                    getString(R.string.sport_type_run),
                                    2
                            );
                    items.add(runningItem);
                    break;
                }
                case 3: {
                    SportModelItem runningInDoorItem =
                            new SportModelItem(
                                    selectedModel == 3,
                                    R.mipmap.sport_type_runindoor,
                                    R.mipmap.sport_type_runindoor_gray,
                                    getString(R.string.sport_type_runindoor),
                                    3
                            );
                    items.add(runningInDoorItem);
                    break;
                }
                case 4: {
                    SportModelItem hikingItem =
                            new SportModelItem(
                                    selectedModel == 4,
                                    R.mipmap.sport_type_hiking,
                                    R.mipmap.sport_type_hiking_gray,
                                    getString(R.string.sport_type_hiking),
                                    4
                            );
                    items.add(hikingItem);
                    break;
                }
                // Uses the same running icons and label as model 2 but carries model id 5.
                case 5: {
                    SportModelItem runningItem =
                            new SportModelItem(
                                    selectedModel == 5,
                                    R.mipmap.sport_type_running,
                                    R.mipmap.sport_type_running_gray,
                                    getString(R.string.sport_type_run),
                                    5
                            );
                    items.add(runningItem);
                    break;
                }
                case 6: {
                    SportModelItem cyingItem =
                            new SportModelItem(
                                    selectedModel == 6,
                                    R.mipmap.sport_type_cycling,
                                    R.mipmap.sport_type_cycling_gray,
                                    getString(R.string.sport_type_cycing),
                                    6
                            );
                    items.add(cyingItem);
                    break;
                }
                case 7: {
                    SportModelItem swimItem =
                            new SportModelItem(
                                    selectedModel == 7,
                                    R.mipmap.sport_type_swimming,
                                    R.mipmap.sport_type_swimming_gray,
                                    getString(R.string.sport_type_swim),
                                    7
                            );
                    items.add(swimItem);
                    break;
                }
                default:
                    break;
            }
        }


        // Copied into a list because the adapter takes a List.
        List<SportModelItem> listTemp = new ArrayList<>(items);
        BaseQuickAdapter<SportModelItem, BaseViewHolder> adapter = new SportModeSelectAdapter(R.layout.item_sport_model, listTemp);
        if (modelRecyclerView != null) {
            // Four items per grid row.
            modelRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        }
        if (modelRecyclerView != null) {
            modelRecyclerView.setAdapter(adapter);
        }
        // ModelItemClickListener receives this activity and is attached to the adapter whether or
        // not a grid was found.
        adapter.setOnItemClickListener(new ModelItemClickListener(this));
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_sport_statistics;
    }

    @Override
    public void initViews() {
        // The presenter must exist and be attached before any popup calls loadModels.
        presenter = new SportStatisticsPresenterImpl();
        getPresenter().attachView(this);
        ((SelectBar) findViewById(ViewIds.sb_date)).setText(R.string.week, R.string.month, R.string.year);
        ((SelectBar) findViewById(ViewIds.sb_date)).setOnClickListener(new SportSelectBarListener(this));
        getIntent().getIntExtra("TodayDataType", 0);

        // One fragment class serves all three pages, which differ only by mode 1, 2 and 3. They
        // are added in the same order as the week, month and year labels of the SelectBar.
        WeekStatisFragment weekFragment = new WeekStatisFragment();
        weekFragment.mode = 1;
        fragments.add(weekFragment);
        WeekStatisFragment monthFragment = new WeekStatisFragment();
        monthFragment.mode = 2;
        fragments.add(monthFragment);
        WeekStatisFragment yearFragment = new WeekStatisFragment();
        yearFragment.mode = 3;
        fragments.add(yearFragment);

        ((NoScrollViewPager) findViewById(ViewIds.nvp_detail)).setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        ((NoScrollViewPager) findViewById(ViewIds.nvp_detail)).setOffscreenPageLimit(3);

        ((ToolbarTextView) findViewById(ViewIds.tv_sport_mode)).setOnClickListener(this);

        ((ImageView) findViewById(ViewIds.iv_open)).setOnClickListener(this);
        ((ImageView) findViewById(ViewIds.iv_share)).setOnClickListener(this);
        ((ImageView) findViewById(ViewIds.iv_back)).setOnClickListener(this);

        ((ImageView) findViewById(ViewIds.iv_open)).setColorFilter(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.toolbarIconColor));
        ((ImageView) findViewById(ViewIds.iv_share)).setColorFilter(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.toolbarIconColor));
        ((ImageView) findViewById(ViewIds.iv_back)).setColorFilter(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.toolbarIconColor));

    }

    /**
     * Returns the field as is, which is null until initViews runs.
     */
    public final SportStatisticsPresenter getPresenter() {
        return presenter;
    }

    /**
     * Empty because all listeners are wired in initViews.
     */
    @Override
    public void initListeners() {

    }

    /**
     * Empty because the model data comes through the presenter when the popup opens.
     */
    @Override
    public void initData() {

    }


}
