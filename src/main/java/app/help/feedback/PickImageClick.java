/*
 * Opens a multi-select picker for feedback images and videos. On click it builds a
 * PictureSelectionModel for the activity, attaches a shared image engine, and writes the picker
 * options onto the PictureSelectionConfig returned by getInstance(). It then calls forResult, and
 * the chosen media come back to the activity under the CHOOSE_REQUEST request code. The options
 * must be written before forResult, because that call starts the picker.
 */
package app.help.feedback;

import android.view.View;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;

import com.tellatra.baoswatch.function.help.feedback.FeedBackActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;

import core.util.ImageEngineHolder;

public final class PickImageClick implements View.OnClickListener {

    public final FeedBackActivity activity;

    public PickImageClick(FeedBackActivity feedBackActivity) {
        this.activity = feedBackActivity;
    }

    @Override
    public final void onClick(View view) {
        PictureSelector selector = PictureSelector.create(activity);
        PictureSelectionModel model = new PictureSelectionModel(selector, 0);
        // Lazily create the shared image engine
        if (ImageEngineHolder.instance == null) {
            synchronized (ImageEngineHolder.class) {
                // The second null check inside the lock stops a thread that waited on the lock
                // from building a second engine after another thread has already stored one.
                if (ImageEngineHolder.instance == null) {
                    ImageEngineHolder.instance = new ImageEngineHolder(null);
                }
            }
        }
        model.imageEngine(ImageEngineHolder.instance);
        PictureSelectionConfig pictureSelectionConfig = PictureSelectionConfig.getInstance();
        // Allows between one and nine items per pick, shown in a four-column grid with multiple
        // selection.
        pictureSelectionConfig.maxSelectNum = 9;
        pictureSelectionConfig.minSelectNum = 1;
        pictureSelectionConfig.imageSpanCount = 4;
        pictureSelectionConfig.selectionMode = PictureConfig.MULTIPLE;
        pictureSelectionConfig.enablePreview = true;
        pictureSelectionConfig.enPreviewVideo = true;
        pictureSelectionConfig.enablePreviewAudio = false;
        // The camera entry lets the user take a new picture from inside the picker.
        pictureSelectionConfig.isCamera = true;
        model.imageFormat(".png");
        PictureSelectionConfig.getInstance().zoomAnim = true;
        // sizeMultiplier(0.5f): PictureSelector 2.7 leaves thumbnail size to the image engine
        PictureSelectionConfig.getInstance().outPutCameraPath = "";
        // Cropping is off and compression is on, so chosen images skip any crop step.
        PictureSelectionConfig.getInstance().enableCrop = false;
        PictureSelectionConfig.getInstance().isCompress = true;
        // glideOverride(200, 200): likewise gone; the image engine sizes the thumbnails
        PictureSelectionConfig pictureSelectionConfig1 = PictureSelectionConfig.getInstance();
        pictureSelectionConfig1.hideBottomControls = true;
        pictureSelectionConfig1.isGif = true;
        pictureSelectionConfig1.freeStyleCropEnabled = true;
        pictureSelectionConfig1.circleDimmedLayer = false;
        pictureSelectionConfig1.showCropFrame = true;
        pictureSelectionConfig1.showCropGrid = true;
        model.isOpenClickSound(false);
        PictureSelectionConfig pictureSelectionConfig2 = PictureSelectionConfig.getInstance();
        pictureSelectionConfig2.previewEggs = true;
        pictureSelectionConfig2.minimumCompressSize = 100;
        pictureSelectionConfig2.synOrAsy = true;
        pictureSelectionConfig2.scaleEnabled = true;
        pictureSelectionConfig2.videoQuality = 0;
        pictureSelectionConfig2.videoMaxSecond = 15000;
        pictureSelectionConfig2.videoMinSecond = 10000;
        pictureSelectionConfig2.recordVideoSecond = 30;
        pictureSelectionConfig2.isDragFrame = false;
        // Starts the picker for a result; the selection returns to the activity tagged with
        // PictureConfig.CHOOSE_REQUEST, which the activity's result handling must match.
        model.forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
