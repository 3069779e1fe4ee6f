/*
 * Binds each SportMonthBean to one tab in a month picker. The tab shows the item's short month
 * name, and a visible underline plus a value text color mark the selected month.
 */
package com.tellatra.baoswatch.function.main.sport;

import android.view.View;
import android.widget.TextView;

import app.watch.core.util.DateUtils;
import app.core.watch.util.ResourceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.bean.SportMonthBean;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.tellatra.pigLollipop.R;

import java.util.List;

public final class DateSelectAdapter extends BaseQuickAdapter {

    public DateSelectAdapter(int layoutId, List data) {
        super(layoutId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object rawItem) {
        SportMonthBean item = (SportMonthBean) rawItem;
        if (helper != null) {
            // Holders are marked non-recyclable, so each row keeps its own views and state is not
            // carried over between rows.
            helper.setIsRecyclable(false);
        }
        // The month is treated as 1-based. For example, 3 gives index 2, which is the short March
        // string. The fifth entry uses the longmay resource. A month outside 1 to 12 throws an
        // index exception.
        int month = DateUtils.Companion.getMonth(item.getDate());
        ResourceUtils.Companion resources = ResourceUtils.Companion;
        String monthStr = new String[]{
                resources.getString(R.string.shortjanuary),
                resources.getString(R.string.shortfebruary),
                resources.getString(R.string.shortmarch),
                resources.getString(R.string.shortapril),
                resources.getString(R.string.longmay),
                resources.getString(R.string.shortjune),
                resources.getString(R.string.shortjuly),
                resources.getString(R.string.shortaugust),
                resources.getString(R.string.shortseptember),
                resources.getString(R.string.shortoctober),
                resources.getString(R.string.shortnovember),
                resources.getString(R.string.shortdecember)}[month - 1];

        // The name is looked up before this check, but nothing is bound without a holder.
        if (helper == null)
            return;
        helper.setText(R.id.tv_select_date, monthStr);
        View viewLine = helper.getView(R.id.view_line);
        TextView ty = (ThemeTextView) helper.getView(R.id.tv_select_date);

        // Both branches set the underline and the color every time, so each bind decides the tab's
        // full look.
        if (item.isSelect()) {
            viewLine.setVisibility(View.VISIBLE);
            ty.setTextColor(resources.getColor(R.color.textValue));
        } else {
            viewLine.setVisibility(View.GONE);
            ty.setTextColor(resources.getColor(R.color.textLight));
        }
    }
}
