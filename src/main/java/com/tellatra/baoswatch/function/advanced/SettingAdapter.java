package com.tellatra.baoswatch.function.advanced;

import android.view.View;

import app.setting.SettingSwitchListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.suke.widget.SwitchButton;
import com.tellatra.baoswatch.bean.SettingItem;
import com.tellatra.pigLollipop.R;

import java.util.List;

/**
 * Rows of SettingItem: type TYPE_SWITCH shows a switch that runs the item's (Boolean) -> Unit,
 * any other type a row whose tap (AdvancedSettingClickListener) runs its () -> Unit.
 */
public final class SettingAdapter extends BaseQuickAdapter<SettingItem, BaseViewHolder> {
    public static final int TYPE_SWITCH = 1;

    public SettingAdapter(List<SettingItem> data) {
        super(R.layout.item_setting, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SettingItem item) {
        helper.setText(R.id.tv_setting_title, item.getTitle());
        SwitchButton switchButton = helper.getView(R.id.sb_setting);
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setVisibility(item.getType() == TYPE_SWITCH ? View.VISIBLE : View.GONE);
        switchButton.setChecked(item.getChecked());
        switchButton.setOnCheckedChangeListener(new SettingSwitchListener(item));
    }
}
