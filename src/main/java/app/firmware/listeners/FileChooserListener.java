/*
 * On click, opens the system picker for any file type as a request for a result. The request is
 * tagged with the firmware activity's selectFileRequestCode, so the chosen file comes back to that
 * activity's result handler under that code.
 */
package app.firmware.listeners;

import android.content.Intent;
import android.view.View;

import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity;
import com.tellatra.pigLollipop.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * 选择文件的点击监听
 */
public final class FileChooserListener implements View.OnClickListener {
    public FileChooserListener(FirmwareUpdateActivity ac) {
        this.activity = ac;
    }

    @Override
    public final void onClick(View v) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intent intent =
                new Intent().setType("*/*")
                        .setAction(Intent.ACTION_GET_CONTENT);
        Intrinsics.checkNotNullExpressionValue(intent, "Intent()\n                .setType(\"*/*\")\n                .setAction(Intent.ACTION_GET_CONTENT)");
        // Wrapped in a chooser titled from the select_file string, so the user picks the source
        // app each time.
        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.select_file)), activity.selectFileRequestCode);
    }

    public final FirmwareUpdateActivity activity;
}
