/*
 * Shows the reminder list screen, keeps the list in step with the local Realm store, the connected
 * watch and the phone's clock app, and lets the user add, toggle or delete reminders. A
 * RemindPresenter is created on demand and attached to this fragment. It calls showReminds, which
 * fills the shared reminds list that RemindAdapter draws. Reloads happen from refreshData when a
 * device is connected, or from an UPDATE_TYPE_ALARM bus event. initViews registers for bus events
 * and onDetach unregisters them, so the two have to stay paired.
 */
package com.tellatra.baoswatch.function.main.remind;

import android.content.Intent;
import android.os.Build;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.watch.bridge.ConnectionManager;
import app.watch.common.device.WatchSender;
import app.watch.core.event.BusEvent;
import app.core.watch.function.main.remind.presenter.RemindPresenter;
import app.core.watch.function.main.remind.presenter.RemindView;
import app.core.watch.function.main.remind.presenter.RemindPresenterImpl;
import app.watch.common.ui.main.remind.AddRemindClickListener;
import app.watch.common.ui.main.remind.BackClickListener;
import app.watch.common.ui.main.remind.EditClickListener;
import app.remind.RemindItemClickListener;
import app.util.AppInfoHolder;
import app.util.AppLogger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.RemindBean;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.tellatra.pigLollipop.R;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class RemindFragment extends BaseFragment implements RemindView {

    public static final int DEFAULT_MODE;

    public RemindPresenter mPresenter;

    public RemindAdapter remindAdapter;

    public boolean loaded;

    /**
     * Backing list for the adapter. showReminds swaps in a fresh copy and hands that same object
     * to the adapter, so the delete and switch listeners below can edit it directly.
     */
    public List<RemindBean> reminds = new ArrayList<>();

    /**
     * Read once when the fragment is built; initViews compares it against one package id to choose
     * which empty-state pictures and texts to show.
     */
    public final String packageName = AppInfoHolder.instance.getPackageName(AppApplciation.Companion.getAppContext());

    static {
        DEFAULT_MODE = 0;
    }

    public final RemindPresenter getMPresenter() {
        return mPresenter;
    }

    public final void setMPresenter(RemindPresenter presenter) {
        this.mPresenter = presenter;
    }

    public final RemindAdapter getRemindAdapter() {
        return remindAdapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_remind;
    }

    @Override
    public void initViews() {
        // Registering here means onGetEvent can fire from now until onDetach unregisters.
        registerEventBus(this);

        // Each lookup below goes through getView(), so this method must run after the fragment's
        // view exists; a null root makes the cast target null and the call throws.
        View backRoot = getView();
        ((ImageView) (backRoot == null ? null : backRoot.findViewById(ViewIds.iv_back)))
                .setOnClickListener(new BackClickListener(this));
        View addRoot = getView();
        ((ThemeTextView) (addRoot == null ? null : addRoot.findViewById(ViewIds.cd_add_remind)))
                .setText("+ " + getString(R.string.reminders_add));
        View editRoot = getView();
        ((ThemeTextView) (editRoot == null ? null : editRoot.findViewById(ViewIds.tv_edit)))
                .setOnClickListener(new EditClickListener(this));

        remindAdapter = new RemindAdapter(R.layout.item_reminder, reminds);
        getRemindAdapter().openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        View listRoot = getView();
        ((RecyclerView) (listRoot == null ? null : listRoot.findViewById(ViewIds.rv_remind)))
                .setLayoutManager(new LinearLayoutManager(requireActivityContext()));
        // Deletion order: local list and screen first, then the Realm row, then the watch (only
        // when a sender exists), then the phone alarm.
        getRemindAdapter().deleteListener = new RemindAdapter.OnDeleteListener() {
            @Override
            public void onDelete(RemindBean item) {
                reminds.remove(item);

                getRemindAdapter().notifyDataSetChanged();

                ConnectionManager manager = ConnectionManager.Companion.getInstance();
                RealmExtensionsKt.delete(new RemindBean(), new DeleteRemindQuery(item));
                WatchSender sender = manager.watchSender;
                if (sender != null) {
                    sender.deleteRemind(item);
                }

                // The alarm in the phone's clock app has to be removed as well
                Intent intent;
                // Before API 23 (M) a single alarm cannot be dismissed by intent, so the user is
                // shown the alarm list to remove it by hand.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    showToast("手机版本过低,需手动取消闹钟");
                    intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
                } else {
                    // The alarm is matched by time only. For example, a reminder starting at 7:30
                    // sends hour 7 and minutes 30 and dismisses the clock alarm set for 07:30.
                    intent = new Intent(AlarmClock.ACTION_DISMISS_ALARM);
                    intent.putExtra(AlarmClock.EXTRA_ALARM_SEARCH_MODE, AlarmClock.ALARM_SEARCH_MODE_TIME);
                    intent.putExtra(AlarmClock.EXTRA_HOUR, (int) item.getStartHour());
                    intent.putExtra(AlarmClock.EXTRA_MINUTES, (int) item.getStartMinute());
                }
                startActivity(intent);

                // After the last reminder is removed, the edit button is hidden and the
                // empty-state view is shown. The list view itself is left visible.
                if (reminds.size() <= 0) {
                    View editView = getView();
                    ((ThemeTextView) (editView == null ? null : editView.findViewById(ViewIds.tv_edit)))
                            .setVisibility(View.GONE);
                    View emptyRoot = getView();
                    (emptyRoot != null ? emptyRoot.findViewById(ViewIds.remind_null) : null)
                            .setVisibility(View.VISIBLE);
                }
            }
        };
        getRemindAdapter().switchListener = new RemindAdapter.OnSwitchListener() {
            @Override
            public void onSwitch(boolean checked, RemindBean item) {
                // The lookup relies on RemindBean equality. An item that is not in the list is
                // ignored, and nothing is saved or sent.
                int index = reminds.indexOf(item);
                if (index != -1) {
                    RemindBean remindBean = reminds.get(index);
                    remindBean.setOpen(checked);
                    AppLogger.Companion.info("remindAdapter -- OnOpenRemind  ");
                    RealmExtensionsKt.save(remindBean);
                    ConnectionManager manager = ConnectionManager.Companion.getInstance();
                    // Only the toggled reminder is sent to the watch, wrapped as a one-element
                    // list.
                    List<RemindBean> list = Collections.singletonList(remindBean);
                    WatchSender sender = manager.watchSender;
                    if (sender != null) {
                        sender.updateReminds(list);
                    }
                }
            }
        };
        View adapterRoot = getView();
        ((RecyclerView) (adapterRoot == null ? null : adapterRoot.findViewById(ViewIds.rv_remind)))
                .setAdapter(getRemindAdapter());

        getRemindAdapter().setOnItemClickListener(new RemindItemClickListener(this));

        View addClickRoot = getView();
        ((ThemeTextView) (addClickRoot == null ? null : addClickRoot.findViewById(ViewIds.cd_add_remind)))
                .setOnClickListener(new AddRemindClickListener(this));

        // For this one package id, the empty-state view shows its second picture and text and
        // hides the first and third.
        if ("com.tellatra.pigLollipop".equals(packageName)) {
            View str2Root = getView();
            ((ThemeTextView) (str2Root == null ? null : str2Root.findViewById(ViewIds.remind_null))
                    .findViewById(ViewIds.tv_reminders_str2)).setVisibility(View.VISIBLE);
            View ico2Root = getView();
            ((ImageView) (ico2Root == null ? null : ico2Root.findViewById(ViewIds.remind_null))
                    .findViewById(ViewIds.img_reminders_ico2)).setVisibility(View.VISIBLE);
            View ico1Root = getView();
            ((ImageView) (ico1Root == null ? null : ico1Root.findViewById(ViewIds.remind_null))
                    .findViewById(ViewIds.img_reminders_ico1)).setVisibility(View.GONE);
            View str1Root = getView();
            ((ThemeTextView) (str1Root == null ? null : str1Root.findViewById(ViewIds.remind_null))
                    .findViewById(ViewIds.tv_reminders_str1)).setVisibility(View.GONE);
            View ico3Root = getView();
            ((ImageView) (ico3Root == null ? null : ico3Root.findViewById(ViewIds.remind_null))
                    .findViewById(ViewIds.img_reminders_ico3)).setVisibility(View.GONE);
            View str3Root = getView();
            ((ThemeTextView) (str3Root == null ? null : str3Root.findViewById(ViewIds.remind_null))
                    .findViewById(ViewIds.tv_reminders_str3)).setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread because it may end in showReminds, which changes views. Other event
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onGetEvent(BusEvent event) {
        if ("UPDATE_TYPE_ALARM".equals(event.type)) {
            // The presenter can be missing if the event arrives before any load hook has run, so
            // it is created and attached here first.
            if (mPresenter == null) {
                setMPresenter(new RemindPresenterImpl());
                getMPresenter().attachView(this);
            }
            getMPresenter().loadReminds();
        }
    }

    /**
     * 初始化 显示提醒
     * @param reminds the reminders to show
     */
    @Override
    public void showReminds(List<? extends RemindBean> reminds) {
        // The incoming list is copied, so later removals do not touch the caller's list.
        this.reminds = new ArrayList<>(reminds);
        // An empty result shows the placeholder and hides both the list and the edit button. Any
        // other result does the opposite.
        if (reminds.isEmpty()) {
            View emptyRoot = getView();
            (emptyRoot == null ? null : emptyRoot.findViewById(ViewIds.remind_null)).setVisibility(View.VISIBLE);
            View listRoot = getView();
            ((RecyclerView) (listRoot == null ? null : listRoot.findViewById(ViewIds.rv_remind)))
                    .setVisibility(View.GONE);
            View editRoot = getView();
            ((ThemeTextView) (editRoot != null ? editRoot.findViewById(ViewIds.tv_edit) : null))
                    .setVisibility(View.GONE);
        } else {
            View emptyRoot = getView();
            (emptyRoot == null ? null : emptyRoot.findViewById(ViewIds.remind_null)).setVisibility(View.GONE);
            View listRoot = getView();
            ((RecyclerView) (listRoot == null ? null : listRoot.findViewById(ViewIds.rv_remind)))
                    .setVisibility(View.VISIBLE);
            View editRoot = getView();
            ((ThemeTextView) (editRoot != null ? editRoot.findViewById(ViewIds.tv_edit) : null))
                    .setVisibility(View.VISIBLE);
        }

        loaded = true;
        // If initViews has not run yet, the adapter does not exist. It will be built from
        // this.reminds when initViews runs, so the data is not lost.
        if (remindAdapter != null)
            getRemindAdapter().setNewData(this.reminds);
    }

    @Override
    public void loadInitialData() {
        // Only creates and attaches the presenter. Loading is left to refreshData or the alarm
        // event.
        if (mPresenter == null) {
            setMPresenter(new RemindPresenterImpl());
            getMPresenter().attachView(this);
        }
    }

    @Override
    public void onVisibleDataLoaded() {
        AppLogger.Companion.debug("lazyLoadData");
        if (mPresenter == null) {
            setMPresenter(new RemindPresenterImpl());
            getMPresenter().attachView(this);
        }
    }

    @Override
    public void refreshData() {
        AppLogger.Companion logger = AppLogger.Companion;
        logger.info("viewResume  ");
        // Makes sure a presenter exists before the connection check below.
        if (mPresenter == null) {
            onVisibleDataLoaded();
        }

        // Reminders are loaded only while a watch is connected. Otherwise the presenter state and
        // connection state are just logged.
        if (mPresenter != null && ConnectionManager.Companion.getInstance().isConnected())
            getMPresenter().loadReminds();
        else {
            logger.info("设备未连接或未初始化  " + (mPresenter != null)
                    + "   BleDeviceManager.instance.isConnected()  "
                    + ConnectionManager.Companion.getInstance().isConnected());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with registerEventBus in initViews. The presenter is then released from this view
        // if it was ever created.
        unregisterEventBus(this);

        if (mPresenter != null)
            getMPresenter().detachView();
    }

    /**
     * size is the number of reminders already stored and count is the maximum allowed. Only when
     * size is below count and a device is connected does the add screen open. Every other case
     * ends in a toast.
     */
    public final void addRemind(int size, int count) {
        AppLogger.Companion.info("size " + size + "   number  " + count);

        String message;
        if (size < count) {
            if (ConnectionManager.Companion.getInstance().isConnected()) {
                startActivity(new Intent(getActivity(), AddRemindActivity.class));
                return;
            }
            message = getString(R.string.device_state_not_conn);
        } else {
            // At the limit, each "6" in the hint text is replaced by count. For example, with
            // count 10, a hint saying 6 reminders would read 10.
            message = getString(R.string.reminders_hint1).replace("6", String.valueOf(count));
        }
        showToast(message);
    }
}
