/*
 * An expandable group row for a multi-type list. Its item type selects the group layout. Its level
 * of 0 and its subItems list supply the child rows, which show while expanded is true.
 */
package app.watch.core.ui.connect.model;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import app.connect.mvp.DeviceDetailData;

/** A group row of the device list (a kind of watch); its devices show when it is expanded. */
public class DeviceTitleItem implements IExpandable<DeviceDetailData>, MultiItemEntity {
    /**
     * The item type that getItemType returns for every group row.
     */
    public static final int TYPE = 0;

    public final String title;
    public boolean expanded;
    /**
     * Callers fill this list. getSubItems returns this same list, so any change to it changes the
     * children.
     */
    public final List<DeviceDetailData> subItems = new ArrayList<>();

    public DeviceTitleItem(String title) {
        this.title = title;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public List<DeviceDetailData> getSubItems() {
        return subItems;
    }

    @Override
    public int getLevel() {
        // Always 0, because group rows sit at the top level.
        return 0;
    }

    @Override
    public int getItemType() {
        return TYPE;
    }
}
