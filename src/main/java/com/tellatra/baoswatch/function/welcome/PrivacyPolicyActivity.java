package com.tellatra.baoswatch.function.welcome;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import app.onboard.listeners.PrivacyAgreeClickListener;

import com.tellatra.pigLollipop.R;

/**
 * The privacy policy shown on the first start: agree is enabled once the box is ticked, and
 * PrivacyAgreeClickListener stores the accepted version and opens the next screen.
 */
public final class PrivacyPolicyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        CheckBox agreeBox = findViewById(R.id.cb_privacy_agree);
        Button agree = findViewById(R.id.btn_privacy_agree);
        agree.setEnabled(agreeBox.isChecked());
        agreeBox.setOnCheckedChangeListener((box, checked) -> agree.setEnabled(checked));
        agree.setOnClickListener(new PrivacyAgreeClickListener(this));
    }
}
