/*
 * Toggles a device group's header row in the device selection list between expanded and collapsed.
 * The title item sits in a Kotlin Ref.ObjectRef shared with the binding code, so the click sees
 * whatever item was last stored there. The holder's position is read at click time, so it is
 * current even after rows above were expanded or collapsed.
 */
package app.connect;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.watch.core.ui.connect.model.DeviceTitleItem;
import app.util.AppLogger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.function.connect.DeviceSelectAdapter;

import kotlin.jvm.internal.Ref;

public final class ExpandToggleClickListener implements View.OnClickListener {

    public final BaseViewHolder holder;
    /**
     * A shared reference cell rather than the item itself; its element is cast to DeviceTitleItem
     * only when clicked.
     */
    public final Ref.ObjectRef titleItem;
    public final DeviceSelectAdapter adapter;

    public ExpandToggleClickListener(BaseViewHolder holder, Ref.ObjectRef titleItem, DeviceSelectAdapter adapter) {
        this.holder = holder;
        this.titleItem = titleItem;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view)
    {
        RecyclerView.ViewHolder viewHolder = this.holder;
        Ref.ObjectRef titleItemRef = this.titleItem;
        BaseQuickAdapter deviceAdapter = this.adapter;
        AppLogger.Companion.debug("列表点击事件 " + viewHolder.getPosition());
        DeviceTitleItem item = (DeviceTitleItem) titleItemRef.element;
        // The item's expanded flag picks the action: an expanded group collapses, a collapsed one
        // expands, both at this holder's current position.
        if (item.expanded) {
             deviceAdapter.collapse(viewHolder.getPosition());
        } else {
             deviceAdapter.expand(viewHolder.getPosition());
        }
    }

}
