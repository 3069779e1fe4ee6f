/*
 * Binds a mixed list of group titles and devices using one row layout. Title rows set only the
 * name and carry a click listener that gets the holder, the title and this adapter. Device rows
 * show a name and a MAC address.
 */
package com.tellatra.baoswatch.function.connect

import app.connect.ExpandToggleClickListener
import app.connect.mvp.DeviceDetailData
import app.watch.core.ui.connect.model.DeviceTitleItem
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.tellatra.pigLollipop.R
import kotlin.jvm.internal.Ref

/** The device list by group: a title row expands to its devices (ExpandToggleClickListener). */
class DeviceSelectAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    init {
        // Both item types inflate item_device, so a title row leaves the address view as the
        // layout has it.
        addItemType(DeviceTitleItem.TYPE, R.layout.item_device)
        addItemType(DeviceDetailData.TYPE, R.layout.item_device)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        if (item is DeviceTitleItem) {
            // The title is wrapped in a Ref.ObjectRef for the listener's constructor.
            val titleItem = Ref.ObjectRef<DeviceTitleItem>()
            titleItem.element = item
            helper.setText(R.id.tv_device_name, item.title)
            helper.itemView.setOnClickListener(ExpandToggleClickListener(helper, titleItem, this))
        } else if (item is DeviceDetailData) {
            helper.setText(R.id.tv_device_name, item.device.deviceName)
            helper.setText(R.id.tv_device_address, item.device.scanResult.bleDevice.macAddress)
        }
    }
}
