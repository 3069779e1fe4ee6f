/*
 * Implements the picture selector's ImageEngine on top of Glide. Every method loads the url into
 * the given ImageView. Folder covers and grid cells are also decoded at a fixed size and
 * centre-cropped. The class itself never assigns the static instance field.
 */
package core.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/** The picture selector's image loader, over Glide; one shared engine. */
public final class ImageEngineHolder implements ImageEngine {

    public static volatile ImageEngineHolder instance;

    /**
     * The argument is ignored; the engine keeps no state.
     */
    public ImageEngineHolder(Object unused) {
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // This overload does the same plain load as the three-argument one.
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Folder covers are requested at 180×180 px, while grid cells below use 200×200. Both are
        // centre-cropped to fill the view.
        Glide.with(context).load(url).override(180, 180).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }
}
