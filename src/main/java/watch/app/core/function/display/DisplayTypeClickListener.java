/*
 * Each click of the row inflates a fresh popup with three layout icons and hands those icon views
 * to the activity's fields, so that the activity's updateGraphIcons can mark the mode in use. Each
 * icon is then wired to select with its index. select writes the index to the activity's
 * selectedMode and to the TODAY_TYPE preference, relabels the row and dismisses the popup. The
 * popup window, the icon fields, the current mode and the window dimming all belong to the
 * activity, which this listener reads and writes directly.
 */
package watch.app.core.function.display;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.tellatra.baoswatch.function.display.DisplaySetActivity;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.tellatra.pigLollipop.R;

import app.ViewIds;
import app.util.PreferenceStore;

/**
 * The home layout row: opens the popup of the three layouts (0 rows, 1 circles, 2 cards) with the
 * current one marked; a pick stores TODAY_TYPE and shows its name in the row.
 */
public final class DisplayTypeClickListener implements View.OnClickListener {

    public final DisplaySetActivity activity;

    public DisplayTypeClickListener(DisplaySetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View content = LayoutInflater.from(activity).inflate(R.layout.pop_display_type, null);
        activity.rowsIcon = content.findViewById(R.id.iv_graph_rows);
        activity.circlesIcon = content.findViewById(R.id.iv_graph_circles);
        activity.squaresIcon = content.findViewById(R.id.iv_graph_squares);
        // Icons are marked from selectedMode before any pick, so the popup opens showing the
        // layout already in use.
        activity.updateGraphIcons(activity.selectedMode);
        activity.rowsIcon.setOnClickListener(view -> select(0));
        activity.circlesIcon.setOnClickListener(view -> select(1));
        activity.squaresIcon.setOnClickListener(view -> select(2));
        activity.popupWindow.setContentView(content);
        activity.popupWindow.setFocusable(true);
        activity.popupWindow.setOutsideTouchable(true);
        activity.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The dismiss listener restores full alpha whether the popup closes by a pick or by a tap
        // outside it, undoing the dimming set just below.
        activity.popupWindow.setOnDismissListener(() -> activity.setWindowAlpha(1f));
        activity.setWindowAlpha(0.5f);
        activity.popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void select(int mode) {
        activity.selectedMode = mode;
        PreferenceStore.Companion.putInt("TODAY_TYPE", mode);
        // The row's label is then taken from displayOptions at index mode, so that list needs
        // entries for 0, 1 and 2.
        activity.updateGraphIcons(mode);
        ((ThemeTextView) activity.findViewById(ViewIds.tv_line)).setText(activity.displayOptions.get(mode));
        activity.popupWindow.dismiss();
    }
}
