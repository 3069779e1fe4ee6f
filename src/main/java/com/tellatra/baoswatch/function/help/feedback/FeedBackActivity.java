/*
 * Feedback form screen. The constructor sets defaults: one support address from remote-config key
 * "support_email_android", emailEnabled true, an empty media list, empty subject and content, and
 * the device info from DeviceManager. If the launching intent carries AppConfig.extraFromFeedback,
 * initViews swaps the address for "support_email_feedback". It also attaches submit and
 * add-picture listeners that receive this activity. initListeners puts the device version into a
 * model field that cannot be edited by touch. Images returned from the picker arrive in
 * onActivityResult, which replaces the selected list and rebuilds the grid adapter.
 */
package com.tellatra.baoswatch.function.help.feedback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.watch.core.config.AppConfig;
import app.watch.bridge.DeviceManager;
import app.help.feedback.FeedbackItemClick;
import app.help.feedback.PickImageClick;
import app.help.feedback.SubmitClickListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.view.them.ToolbarTextView;
import com.tellatra.pigLollipop.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FeedBackActivity extends BaseActivity {


    /**
     * Null until the first successful picker result creates it.
     */
    public SelectImgAdapter imageAdapter;

    public boolean emailEnabled;
    public List<LocalMedia> selectedMedia;
    public final DeviceInfo deviceInfo;
    public String feedbackSubject;
    public String feedbackContent;
    /**
     * Holds exactly one address in both paths shown.
     */
    public String[] supportEmails;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void initViews() {
        // Sets the toolbar text view directly, using the same help title string as HelpActivity.
        String title = AppApplciation.Companion.getAppContext().getResources().getString(R.string.settings_help);
        Intrinsics.checkNotNullExpressionValue(title, "getContext().resources.getString(id)");
        ((ToolbarTextView)findViewById(ViewIds.toolbar_title)).setText(title);
        Intent intent = this.getIntent();
        AppConfig appConfig = AppConfig.INSTANCE;
        // The extra defaults to false when it is missing, so the Android address set in the
        // constructor stays.
        if (intent.getBooleanExtra(AppConfig.extraFromFeedback, false)) {
            String feedbackEmail = AppApplciation.Companion.getRemoteConfig().getString("support_email_feedback");
            Intrinsics.checkNotNullExpressionValue(feedbackEmail, "AppApplciation.getRemoteConfig.getString(RemoteConfigKey.support_email_feedback)");
            this.supportEmails = new String[]{feedbackEmail};
        }

        ((CardView)findViewById(ViewIds.cd_submit)).setOnClickListener(new SubmitClickListener(this));
        ((ImageView)findViewById(ViewIds.iv_addpic)).setOnClickListener(new PickImageClick(this));
    }

    @Override
    public void initListeners() {
        EditText etModel = (EditText)findViewById(ViewIds.et_model);
        etModel.setText(deviceInfo.getVersion());
        // Blocks touch focus, so the keyboard does not open. The text set above stays in place.
        etModel.setFocusableInTouchMode(false);

    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored and keeps the current list and adapter.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // image picker request
                case PictureConfig.CHOOSE_REQUEST:
                    // The whole selection returned by the picker replaces the old list instead of
                    // being added to it.
                    List<LocalMedia> newSelectList = PictureSelector.obtainMultipleResult(data);
                    Intrinsics.checkNotNullExpressionValue(newSelectList, "obtainMultipleResult(data)");
                    this.selectedMedia = newSelectList;
                    ((RecyclerView)findViewById(ViewIds.rv_iamges)).setLayoutManager(new GridLayoutManager(this, 4));
                    this.imageAdapter = new SelectImgAdapter(selectedMedia);
                    // The ALPHAIN fade-in animation. isFirstOnly(false) replays it each time an
                    // item comes into view, not only the first time.
                    this.imageAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                    BaseQuickAdapter adapter = this.imageAdapter;
                    // imageAdapter was assigned just above, so this check and the one below always
                    // pass.
                    if (adapter != null) {
                        adapter.isFirstOnly(false);
                    }

                    ((RecyclerView)findViewById(ViewIds.rv_iamges)).setAdapter(this.imageAdapter);
                    adapter = this.imageAdapter;
                    if (adapter != null) {
                        // Handles child clicks such as the delete view that
                        // SelectImgAdapter.convert registers.
                        adapter.setOnItemChildClickListener(new FeedbackItemClick(this));
                    }
                    break;
                default:
            }
        }
    }
    /**
     * Runs before onCreate, so Remote Config and DeviceManager must already be usable when the
     * activity is created.
     */
    public FeedBackActivity() {
        String androidEmail = AppApplciation.Companion.getRemoteConfig().getString("support_email_android");
        Intrinsics.checkNotNullExpressionValue(androidEmail, "AppApplciation.getRemoteConfig.getString(RemoteConfigKey.support_email_android)");
        supportEmails = new String[]{androidEmail};
        emailEnabled = true;
        // A mutable empty list, so code can add to it before any picker result arrives.
        selectedMedia = (List)(new ArrayList());
        this.deviceInfo = DeviceManager.Companion.getInstance().getDeviceInfo();
        feedbackContent = "";
        feedbackSubject = "";
    }
}
