/*
 * Trampoline activity opened from the firmware-update notification. When it is the root of its
 * task, it starts FirmwareUpdateActivity in a new task with the same extras. In every case it
 * finishes itself.
 */
package com.tellatra.baoswatch.function.firmware.nordicota;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OplayerDfuNotifiActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When other activities sit beneath it, finishing alone brings the user back to them.
        if (this.isTaskRoot()) {
            Intent intent = new Intent(this, FirmwareUpdateActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = this.getIntent().getExtras();
            // Extras are required, and a null bundle throws here.
            Intrinsics.checkNotNull(bundle);
            intent.putExtras(bundle);
            this.startActivity(intent);
        }

        this.finish();
    }
}
