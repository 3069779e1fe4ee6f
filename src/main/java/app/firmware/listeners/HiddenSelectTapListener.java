package app.firmware.listeners;

import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity;

import app.ViewIds;

import kotlin.jvm.internal.Intrinsics;

public final class HiddenSelectTapListener implements View.OnClickListener {
    public HiddenSelectTapListener(FirmwareUpdateActivity fuContext) {
        this.activity = fuContext;
    }

    @Override
    public final void onClick(View v) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // shift the tap history and record this tap; enough taps in time reveal the file picker
        long[] taps = activity.timestamps;
        // Drops the oldest tap; with 4 slots and delayMillis 1000, the icon appears when the
        // fourth tap comes within 1000 ms of the first.
        System.arraycopy(taps, 1, taps, 0, taps.length - 1);
        long[] latestTaps = activity.timestamps;
        latestTaps[latestTaps.length - 1] = SystemClock.uptimeMillis();
        if (activity.timestamps[0] >= SystemClock.uptimeMillis() - activity.delayMillis) {
            // A fresh zeroed array restarts the count, so another reveal needs a full series of
            // taps.
            activity.timestamps = new long[activity.revealTapCount];

            ImageView iv = activity.findViewById(ViewIds.iv_select_file);
            iv.setVisibility(View.VISIBLE);
        }
    }

    public final FirmwareUpdateActivity activity;
}
