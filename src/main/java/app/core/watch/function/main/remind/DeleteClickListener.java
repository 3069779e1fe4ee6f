package app.core.watch.function.main.remind;

import android.view.View;

import com.tellatra.baoswatch.bean.RemindBean;
import com.tellatra.baoswatch.function.main.remind.RemindAdapter;

/** A row's delete icon (edit mode): hands the reminder to the adapter's delete listener. */
public final class DeleteClickListener implements View.OnClickListener {
    private final RemindAdapter adapter;
    private final RemindBean bean;

    public DeleteClickListener(RemindAdapter adapter, RemindBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (adapter.deleteListener != null) {
            adapter.deleteListener.onDelete(bean);
        }
    }
}
