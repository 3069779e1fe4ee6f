package com.tellatra.baoswatch.function.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.onboard.listeners.PermissionEnterClickListener;

import com.tellatra.pigLollipop.R;

/**
 * Tells the user which permissions the app asks for and why; "enter" goes on to the main screen.
 */
public final class PermissionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        findViewById(R.id.btn_permission_enter).setOnClickListener(new PermissionEnterClickListener(this));
    }

    public final void launchActivity(Class<? extends Activity> target) {
        startActivity(new Intent(this, target));
        finish();
    }
}
