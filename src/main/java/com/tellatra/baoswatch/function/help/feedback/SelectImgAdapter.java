package com.tellatra.baoswatch.function.help.feedback;

import android.widget.ImageView;

import b.e.a.b_2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.pigLollipop.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import q.v.c.Intrinsics;

/**
 * Binds each selected LocalMedia to an item_selectimg row.
 */
public final class SelectImgAdapter extends BaseQuickAdapter {


    @Override
    public void convert(BaseViewHolder helper, Object item) {
        Intrinsics.e(helper, "helper");
        // Items must be LocalMedia, since the cast below assumes it.
        Intrinsics.e(item, "item");
        ImageView imageView = (ImageView)(helper.getView(R.id.imageView));
        b_2.e(mContext).o(((LocalMedia)item).b).x(imageView);
        helper.addOnClickListener(R.id.imageDel);
    }

    public SelectImgAdapter(List<LocalMedia> data) {
        super(R.layout.item_selectimg, data);
    }


}
