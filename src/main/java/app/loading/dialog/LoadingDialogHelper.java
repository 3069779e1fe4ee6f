/*
 * Builds a loading dialog in code: a rounded, mostly opaque black vertical box holds the style's
 * indicator above a white, centred text line. The dialog has no title and a transparent window.
 * The indicator animates only while the dialog is shown, starting on show and stopping on dismiss.
 * Each create replaces dialog and messageView, so callers must read both fields after calling it.
 */
package app.loading.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.loading.dialog.style.LoadingStyle;

/**
 * A modal loading dialog: the style's animation above a message line. create builds it (after
 * dismiss, with the current style); the caller sets the message and shows dialog.
 */
public class LoadingDialogHelper {
    /**
     * Defaults to the pulsing balls; assign another style before create to change the animation.
     */
    public LoadingStyle style = new LoadingStyle(null);
    public Dialog dialog;
    public TextView messageView;

    public void create(Context context) {
        // Sizes are in dp scaled by density: on a density-2 screen the 20 dp padding becomes 40 px
        // and the 48 dp indicator 96 px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // An alpha of 0xCC makes the box about 80 percent opaque black.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        content.setBackground(background);

        ImageView indicatorView = new ImageView(context);
        indicatorView.setImageDrawable(style.indicator);
        int size = (int) (48 * density);
        content.addView(indicatorView, new LinearLayout.LayoutParams(size, size));

        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        content.addView(messageView);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        // A touch outside doesn't close the dialog; Back still can, since cancelable keeps its
        // default.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window lets only the rounded box show, without the default dialog
            // frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setOnShowListener(d -> style.indicator.start());
        dialog.setOnDismissListener(d -> style.indicator.stop());
    }

    public void dismiss() {
        // Does nothing before create or when the dialog is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
