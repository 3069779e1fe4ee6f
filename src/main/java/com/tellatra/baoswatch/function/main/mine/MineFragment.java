/*
 * Runs the "mine" settings screen. initViews creates a presenter bound to this fragment, registers
 * on the event bus and attaches one click listener to the switches, rows and portrait. The
 * presenter pushes name, gender, portrait and switch states back through the MineView callbacks. A
 * switch click flips a flag held by the presenter and redraws the switch at once, while a row
 * click opens another activity, either through the Bluetooth-checking launcher or, for the two
 * policy rows, a web view whose URL comes from Firebase Remote Config. Main-thread bus events
 * report a missing device connection and the Google Fit authorization result, and the presenter is
 * detached together with the view.
 */
package com.tellatra.baoswatch.function.main.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ViewIds;
import app.watch.core.config.AppConfig;
import app.watch.bridge.ConnectionManager;
import app.watch.core.event.BusEvent;
import app.fit.history.GoogleFitHistory;
import app.shared.core.feature.main.mine.MinePresenter;
import app.shared.core.feature.main.mine.MinePresenterImpl;
import app.shared.core.feature.main.mine.MineView;
import app.util.PreferenceStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.function.about.AboutActivity;
import com.tellatra.baoswatch.function.display.DisplaySetActivity;
import com.tellatra.baoswatch.function.goal.GoalActivity;
import com.tellatra.baoswatch.function.help.HelpActivity;
import com.tellatra.baoswatch.function.language.LanguageSetActivity;
import com.tellatra.baoswatch.function.main.profile.activity.UserInfoActivity;
import com.tellatra.baoswatch.function.unit.UnitSetActivity;
import com.tellatra.baoswatch.function.web.WebViewActivity;
import com.tellatra.baoswatch.view.them.ToolbarTextView;
import com.tellatra.pigLollipop.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.jvm.internal.Intrinsics;

public final class MineFragment extends BaseFragment implements MineView, View.OnClickListener {

    /**
     * Assigned in initViews and detached in onDestroyView; every use is null-checked, so calls
     * that arrive before initViews do nothing.
     */
    public MinePresenter presenter;

    @Override
    public void initViews() {
        ((ToolbarTextView) (getView() == null ? null : getView().findViewById(ViewIds.toolbar_title))).setText(AppApplciation.Companion.getAppContext().getResources().getString(R.string.mine_title));

        // Created before any listener is attached, so the first click already reaches a live
        // presenter.
        presenter = new MinePresenterImpl(this);

        // Paired with unregisterEventBus in onDestroyView; without it onEvent receives nothing.
        registerEventBus(this);

        ((Button) (getView() == null ? null : getView().findViewById(ViewIds.bt_mine_google_fit))).setOnClickListener(this);

        ((Button) (getView() == null ? null : getView().findViewById(ViewIds.bt_mine_time_system))).setOnClickListener(this);

        ((LinearLayout) (getView() == null ? null : getView().findViewById(ViewIds.ll_mine_unit_system))).setOnClickListener(this);

        ((LinearLayout) (getView() == null ? null : getView().findViewById(ViewIds.ll_mine_display))).setOnClickListener(this);

        ((LinearLayout) (getView() == null ? null : getView().findViewById(ViewIds.ll_mine_language))).setOnClickListener(this);

        ((LinearLayout) (getView() == null ? null : getView().findViewById(ViewIds.ll_mine_about))).setOnClickListener(this);

        ((LinearLayout) (getView() == null ? null : getView().findViewById(ViewIds.ll_mine_help))).setOnClickListener(this);

        ((LinearLayout) (getView() == null ? null : getView().findViewById(ViewIds.ll_mine_privacy))).setOnClickListener(this);

        ((LinearLayout) (getView() == null ? null : getView().findViewById(ViewIds.ll_mine_user_protocol))).setOnClickListener(this);

        ((LinearLayout) (getView() == null ? null : getView().findViewById(ViewIds.ll_mine_goal))).setOnClickListener(this);

        ((LinearLayout) (getView() == null ? null : getView().findViewById(ViewIds.ll_mine_info))).setOnClickListener(this);

        ((CircleImageView) (getView() == null ? null : getView().findViewById(ViewIds.cimg_mine_portrait))).setOnClickListener(this);

    }

    /**
     * Nothing is loaded up front; data comes from onVisibleDataLoaded, refreshData and onResume.
     */
    @Override
    public void loadInitialData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onVisibleDataLoaded() {
        // Triggers the load whose results come back through setUserName, setGender, showPortrait
        // and the two switch setters.
        if (presenter != null) presenter.loadData();

    }

    @Override
    public void setGender(int gender) {
        // Only 0 picks the girl icon; every other value, including unknown codes, shows the boy
        // icon.
        if (gender == 0) {
            ((ImageView) (getView() == null ? null : getView().findViewById(ViewIds.img_mine_gender))).setImageResource(R.mipmap.mine_gender_girl);

        } else {
            ((ImageView) (getView() == null ? null : getView().findViewById(ViewIds.img_mine_gender))).setImageResource(R.mipmap.mine_gender_boy);
        }
    }

    /**
     * Shared by both switches and onEvent: true draws the on background, false the off one; the
     * button must not be null.
     */
    public final void setSwitchBackground(Button button, boolean open) {
        button.setBackgroundResource(open ? R.mipmap.switch_bg_on : R.mipmap.switch_bg_off);
    }

    @Override
    public void setUserName(String name) {
        ((TextView) (getView() == null ? null : getView().findViewById(ViewIds.tv_mine_user_name))).setText(name);
    }

    @Override
    public void setTimeSystemSwitch(boolean open) {
        setSwitchBackground((Button) (getView() == null ? null : getView().findViewById(ViewIds.bt_mine_time_system)), open);
    }

    @Override
    public void setGoogleFitSwitch(boolean open) {
        setSwitchBackground((Button) (getView() == null ? null : getView().findViewById(ViewIds.bt_mine_google_fit)), open);
    }

    @Override
    public void refreshData() {
        if (presenter != null) {
            presenter.refreshData();
        }
    }

    @Override
    public void showPortrait(String path) {
        // Glide ties the request to this fragment's lifecycle and loads the path as a drawable
        // into the round portrait view.
        RequestBuilder requestBuilder = Glide.with(this).asDrawable().load(path);
        requestBuilder.into((ImageView) (getView() == null ? null : getView().findViewById(ViewIds.cimg_mine_portrait)));
    }

    @Override
    public void onClick(View v) {

        // Both locals stay null for cases that return early; only the cases that break set both
        // before the shared launch at the end.
        Context nextActivityContext = null;

        Class nextActivity = null;
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.bt_mine_google_fit:

                // Without a presenter the switch counts as off, so a click draws it on and asks
                // for Fit permission without storing anything.
                boolean isGoogleFitOpen = presenter != null && presenter.isGoogleFitOpen();

                if (presenter != null)
                    presenter.setGoogleFitOpen(!isGoogleFitOpen);

                this.setSwitchBackground((Button) (getView() == null ? null : getView().findViewById(ViewIds.bt_mine_google_fit)), !isGoogleFitOpen);

                // Permission is requested only when turning the switch on; the outcome arrives
                // later as a GOOGLEFIT_AUTHORIZE_* event handled in onEvent.
                if (!isGoogleFitOpen) {
                    GoogleFitHistory.companion.getInstance().requestFitPermission(getActivity());
                }

                return;
            case R.id.bt_mine_time_system:
                // The time-system toggle works only while the device is connected; otherwise a
                // toast is shown and the switch is left unchanged.
                if (ConnectionManager.Companion.getInstance().isConnected()) {
                    // Defaults to false, so with no presenter the switch is drawn on, but no state
                    // is saved.
                    boolean isTimeSystem = false;
                    if (presenter != null) {
                        isTimeSystem = presenter.isTimeSystemOpen();
                        presenter.setTimeSystemOpen(!isTimeSystem);
                    }

                    this.setSwitchBackground((Button) (getView() == null ? null : getView().findViewById(ViewIds.bt_mine_time_system)), !isTimeSystem);

                } else {
                    showToast(AppApplciation.Companion.getAppContext().getResources().getString(R.string.device_state_not_conn));
                }

                return;
            case R.id.ll_mine_unit_system:

                nextActivityContext = this.requireActivityContext();
                nextActivity = UnitSetActivity.class;

                break;
            case R.id.ll_mine_display:

                nextActivityContext = this.requireActivityContext();
                nextActivity = DisplaySetActivity.class;

                break;
            case R.id.ll_mine_language:
                nextActivityContext = this.requireActivityContext();
                nextActivity = LanguageSetActivity.class;
                break;
            case R.id.ll_mine_about:

                nextActivityContext = this.requireActivityContext();
                nextActivity = AboutActivity.class;

                break;
            case R.id.ll_mine_help:
                nextActivityContext = this.requireActivityContext();
                nextActivity = HelpActivity.class;
                break;
            case R.id.ll_mine_privacy:
                nextActivityContext = this.requireActivityContext();

                Intent privacyIntent = new Intent(nextActivityContext, WebViewActivity.class);
                FirebaseRemoteConfig privacyRemoteConfig = AppApplciation.Companion.getRemoteConfig();
                // activate() makes the fetched config values active before the privacy URL is read
                // under the key privacypolicy_url.
                privacyRemoteConfig.activate();
                // The URL and title extras are what WebViewActivity receives; a missing remote key
                // yields Remote Config's default string value.
                privacyIntent.putExtra(AppConfig.KEY_ACTION_URL, privacyRemoteConfig.getString("privacypolicy_url"));

                privacyIntent.putExtra("activity_action_title", AppApplciation.Companion.getAppContext().getResources().getString(R.string.settings_privacy_policy));

                nextActivityContext.startActivity(privacyIntent);

                return;

            // Same flow as the privacy row, but with the user_agreement_url key and the user
            // agreement title.
            case R.id.ll_mine_user_protocol:
                nextActivityContext = this.requireActivityContext();
                Intent protocolIntent = new Intent(nextActivityContext, WebViewActivity.class);
                FirebaseRemoteConfig protocolRemoteConfig = AppApplciation.Companion.getRemoteConfig();
                protocolRemoteConfig.activate();
                protocolIntent.putExtra(AppConfig.KEY_ACTION_URL, protocolRemoteConfig.getString("user_agreement_url"));

                protocolIntent.putExtra("activity_action_title", AppApplciation.Companion.getAppContext().getResources().getString(R.string.l_user_agreement));

                nextActivityContext.startActivity(protocolIntent);
                return;
            case R.id.ll_mine_goal:
                Context goalContext = this.requireActivityContext();
                // Goal is the only destination launched with the launcher's flag set to true;
                // every other row passes false.
                startActivityWithBluetoothCheck(goalContext, GoalActivity.class, true);

                return;
            // Falls through into the portrait case, so the info row and the portrait both open the
            // user info screen.
            case R.id.ll_mine_info:

            case R.id.cimg_mine_portrait:
                nextActivityContext = this.requireActivityContext();
                nextActivity = UserInfoActivity.class;
                break;
            // Any other view id does nothing.
            default:
                return;
        }
        // Reached only through a break, and each of those cases has set both the context and the
        // target class.
        startActivityWithBluetoothCheck(nextActivityContext, nextActivity, false);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(BusEvent event) {

        // Intrinsics.areEqual is a null-safe equals, so an event with a null type matches none of
        // the branches.
        Object action = event.type;

        // This branch is empty on purpose, so these messages cause no UI change here.
        if (Intrinsics.areEqual(action, "BLUETOOTH_MESSAGE")) {
            // Bluetooth messages are not handled on this screen.
        } else if (Intrinsics.areEqual(action, "BLUETOOTH_NOT_CONNECT")) {
            // Reuses the same not-connected text as the time-system click so both paths read
            // alike.
            this.showToast(this.getString(R.string.device_state_not_conn));

        } else if (Intrinsics.areEqual(action, "GOOGLEFIT_AUTHORIZE_FAILED") || Intrinsics.areEqual(action, "GOOGLEFIT_AUTHORIZE_SUCCESS")) {
            // Success and failure both redraw the switch from the stored GOOGLE_FIT_IS_OPEN value,
            // which defaults to off, replacing the state that onClick drew before the result came
            // in.
            boolean isOpen = PreferenceStore.Companion.getBoolean("GOOGLE_FIT_IS_OPEN", false);

            this.setSwitchBackground((Button) (getView() == null ? null : getView().findViewById(ViewIds.bt_mine_google_fit)), isOpen);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops onEvent from reaching views that no longer exist.
        super.onDestroyView();

        this.unregisterEventBus(this);

        // Detaching stops the presenter from calling back into a fragment that has no view.
        if (presenter != null) presenter.detachView();
    }

    @Override
    public void onResume() {
        // Refreshes on every resume, including each return from a screen opened by onClick, so
        // edited values show up.
        super.onResume();

        if (presenter != null) {
            presenter.refreshData();
        }
    }
}
