/*
 * Binds each SportModelItem to a row with its name and an icon chosen by its select flag; the
 * caller's list and its selected item decide what shows.
 */
package com.tellatra.baoswatch.function.main.sport;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.bean.SportModelItem;
import com.tellatra.pigLollipop.R;

import java.util.List;

/** The sport models of the statistics filter: the chosen one in colour, the others grey. */
public final class SportModeSelectAdapter extends BaseQuickAdapter<SportModelItem, BaseViewHolder> {

    public SportModeSelectAdapter(int layoutResId, List<SportModelItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SportModelItem item) {
        // Only the icon depends on selection, so a changed selection shows only after the adapter
        // is notified.
        helper.setImageResource(R.id.iv_sport_model, item.isSelect() ? item.getIcon() : item.getIconGray());
        helper.setText(R.id.tv_sport_model, item.getName());
    }
}
