/*
 * Grid adapter for the chosen feedback images. Each cell uses layout item_selectimg. Glide loads
 * the LocalMedia path into the image view, and the delete view is registered as a child-click
 * target so taps reach the adapter's item-child click listener.
 */
package com.tellatra.baoswatch.function.help.feedback;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.pigLollipop.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SelectImgAdapter extends BaseQuickAdapter {


    @Override
    public void convert(BaseViewHolder helper, Object item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
        ImageView imageView = (ImageView)(helper.getView(R.id.imageView));
        // The item is cast to LocalMedia, and any other type throws ClassCastException. mContext
        // comes from the base adapter.
        Glide.with(mContext).load(((LocalMedia)item).getPath()).into(imageView);
        helper.addOnClickListener(R.id.imageDel);
    }

    public SelectImgAdapter(List<LocalMedia> data) {
        // The list passed in becomes the adapter's data. FeedBackActivity passes its
        // selectedMedia.
        super(R.layout.item_selectimg, data);
    }


}
