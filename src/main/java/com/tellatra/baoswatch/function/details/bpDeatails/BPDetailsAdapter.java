/*
 * Binds each blood pressure reading to a list row, showing its formatted date and the pair of
 * values.
 */
package com.tellatra.baoswatch.function.details.bpDeatails;

import app.watch.core.util.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.bean.BPBean;
import com.tellatra.pigLollipop.R;

import java.util.List;

public class BPDetailsAdapter extends BaseQuickAdapter<BPBean, BaseViewHolder> {

    public BPDetailsAdapter(int layoutResId, List<BPBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, BPBean item) {
        helper.setText(R.id.tv_bp_time, DateUtils.Companion.formatDate(item.getDate()));
        // Joins systolic and diastolic values with a slash; for example, 120 and 80 show as
        // "120/80".
        helper.setText(R.id.tv_bp_data, item.getSbp() + "/" + item.getDbp());
    }
}
