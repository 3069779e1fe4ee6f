package app.watch.common.ui.main.remind;

import android.view.View;

import com.tellatra.baoswatch.function.main.remind.RemindFragment;

/** The reminder list's back arrow: closes the screen that hosts it. */
public final class BackClickListener implements View.OnClickListener {
    private final RemindFragment fragment;

    public BackClickListener(RemindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requireActivity().finish();
    }
}
