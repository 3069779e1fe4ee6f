package com.tellatra.baoswatch.function.main.clockface

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellatra.baoswatch.bean.LocalDialBean
import com.tellatra.pigLollipop.R

/** The dial grid: preview and name; a tap on the preview (child click) downloads and sends it. */
class DialAdapter(layoutResId: Int, data: List<LocalDialBean>) : BaseQuickAdapter<LocalDialBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: LocalDialBean) {
        helper.setText(R.id.tv_dial_name, item.name)
        helper.addOnClickListener(R.id.iv_dial)
        Glide.with(mContext).load(item.imageUrl).into(helper.getView<ImageView>(R.id.iv_dial))
    }
}
