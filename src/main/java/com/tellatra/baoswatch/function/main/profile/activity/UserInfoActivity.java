/*
 * Edits name, height and weight of the UserInfo taken from DeviceInfoHolder: initViews fills the
 * fields, and the save button parses them, writes the values back, passes the object to
 * updateUserInfo, writes height and weight to GoogleFitHistory with the current time and closes
 * the screen.
 */
package com.tellatra.baoswatch.function.main.profile.activity;

import android.view.View;
import android.widget.EditText;

import app.fit.history.GoogleFitHistory;
import app.watch.core.data.DeviceInfoHolder;

import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.pigLollipop.R;

import java.util.Date;

/**
 * The user's profile: name, height (cm) and weight (kg); saving stores it and sends it to the watch (and
 * height and weight to Google Fit while it is open).
 */
public final class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read once at construction, so the fields and the save step share one object.
     */
    private final UserInfo userInfo = DeviceInfoHolder.Companion.getInstance().getUserInfo();

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initViews() {
        setupToolbar(getString(R.string.l_personal), true);
        ((EditText) findViewById(R.id.et_name)).setText(userInfo.getName());
        ((EditText) findViewById(R.id.et_height)).setText(String.valueOf(userInfo.getHeight()));
        ((EditText) findViewById(R.id.et_weight)).setText(String.valueOf(userInfo.getWeight()));
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        findViewById(R.id.bt_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            // The name is set first and cannot fail, so it stays on userInfo even when a number
            // below is rejected.
            userInfo.setName(((EditText) findViewById(R.id.et_name)).getText().toString());
            userInfo.setHeight(Float.parseFloat(((EditText) findViewById(R.id.et_height)).getText().toString()));
            userInfo.setWeight(Float.parseFloat(((EditText) findViewById(R.id.et_weight)).getText().toString()));
        } catch (NumberFormatException e) {
            // With a bad height or weight nothing is sent and the screen stays open.
            showToastResource(R.string.invalid_number);
            return;
        }
        DeviceInfoHolder.Companion.getInstance().updateUserInfo(userInfo);
        // Reached only after both numbers parsed; each value is written with its own new Date.
        GoogleFitHistory.companion.getInstance().insertOrUpdateData(3, userInfo.getHeight(), new Date());
        GoogleFitHistory.companion.getInstance().insertOrUpdateData(4, userInfo.getWeight(), new Date());
        finish();
    }
}
