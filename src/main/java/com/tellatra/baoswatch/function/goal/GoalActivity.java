/*
 * Edits the four daily goals of the UserInfo taken from DeviceInfoHolder: initViews fills the
 * fields from it, and the save button parses every field, writes the values back, passes the
 * object to updateUserInfo and closes the screen.
 */
package com.tellatra.baoswatch.function.goal;

import android.view.View;
import android.widget.EditText;

import app.watch.core.data.DeviceInfoHolder;

import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.pigLollipop.R;

/**
 * The daily goals: steps, distance (km), calories (kcal) and sleep (minutes); saving stores them
 * and sends the profile to the watch.
 */
public final class GoalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read once when the activity is constructed, so initViews and onClick work on the same
     * object.
     */
    private final UserInfo userInfo = DeviceInfoHolder.Companion.getInstance().getUserInfo();

    @Override
    public int getLayoutId() {
        return R.layout.activity_goal;
    }

    @Override
    public void initViews() {
        setupToolbar(getString(R.string.l_goal), true);
        ((EditText) findViewById(R.id.et_step_goal)).setText(String.valueOf(userInfo.getStepGoal()));
        ((EditText) findViewById(R.id.et_distance_goal)).setText(String.valueOf(userInfo.getDistanceGoal()));
        ((EditText) findViewById(R.id.et_calories_goal)).setText(String.valueOf(userInfo.getCaloriesGoal()));
        ((EditText) findViewById(R.id.et_sleep_goal)).setText(String.valueOf(userInfo.getSleepGoal()));
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        findViewById(R.id.bt_save).setOnClickListener(this);
    }

    /**
     * Returns the field's raw text; an empty field makes the parse calls below throw
     * NumberFormatException.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString();
    }

    @Override
    public void onClick(View view) {
        try {
            // Steps and sleep must be whole numbers and distance and calories decimals; text such
            // as 12.5 in the step field throws, and the toast below is shown.
            userInfo.setStepGoal(Integer.parseInt(text(R.id.et_step_goal)));
            userInfo.setDistanceGoal(Float.parseFloat(text(R.id.et_distance_goal)));
            userInfo.setCaloriesGoal(Float.parseFloat(text(R.id.et_calories_goal)));
            userInfo.setSleepGoal(Integer.parseInt(text(R.id.et_sleep_goal)));
        } catch (NumberFormatException e) {
            // Goals set before the failing field stay on userInfo, but nothing is sent and the
            // screen stays open for correction.
            showToastResource(R.string.invalid_number);
            return;
        }
        DeviceInfoHolder.Companion.getInstance().updateUserInfo(userInfo);
        finish();
    }
}
