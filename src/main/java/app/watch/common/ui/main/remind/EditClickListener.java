/*
 * Flips the adapter's delete-mode flag on each tap and redraws the whole list, so every row
 * rebinds and shows or hides its delete icon by the new flag.
 */
package app.watch.common.ui.main.remind;

import android.annotation.SuppressLint;
import android.view.View;

import com.tellatra.baoswatch.function.main.remind.RemindAdapter;
import com.tellatra.baoswatch.function.main.remind.RemindFragment;

/** "Edit": turns the rows' delete icons on or off. */
public final class EditClickListener implements View.OnClickListener {
    private final RemindFragment fragment;

    public EditClickListener(RemindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onClick(View v) {
        RemindAdapter adapter = fragment.getRemindAdapter();
        adapter.isDeleteMode = !adapter.isDeleteMode;
        // A full refresh is needed because the flag applies to every visible row at once.
        adapter.notifyDataSetChanged();
    }
}
