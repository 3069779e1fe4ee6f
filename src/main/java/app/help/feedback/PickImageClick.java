package app.help.feedback;

import android.view.View;

import b.q.a.a.p0;
import b.q.a.a.q0;

import com.tellatra.baoswatch.function.help.feedback.FeedBackActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;

import core.util.ImageEngineHolder;
import kotlin.jvm.internal.Intrinsics;

/**
 * Opens the picture selector for the feedback screen with a fixed configuration set on each click.
 */
public final class PickImageClick implements View.OnClickListener {

    public final FeedBackActivity activity;

    public PickImageClick(FeedBackActivity feedBackActivity) {
        this.activity = feedBackActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = FeedBackActivity.defaultValue;
        Intrinsics.e(activity, "this$0");
        // Selector and model are built per click, so no picker settings carry over between taps.
        // Only the image engine is shared.
        q0 selector = new q0(activity);
        p0 model = new p0(selector, 0);
        // Lazily create the shared image engine
        if (ImageEngineHolder.instance == null) {
            // The second null test inside the lock stops two threads that both saw null from each
            // creating an engine.
            synchronized (ImageEngineHolder.class) {
                if (ImageEngineHolder.instance == null) {
                    ImageEngineHolder.instance = new ImageEngineHolder(null);
                }
            }
        }
        // The engine must exist before it is handed to the selector, hence the creation above.
        model.c(ImageEngineHolder.instance);
        PictureSelectionConfig pictureSelectionConfig = model.a_4;
        pictureSelectionConfig.r = 9;
        pictureSelectionConfig.s = 1;
        pictureSelectionConfig.F = 4;
        pictureSelectionConfig.q = 2;
        pictureSelectionConfig.j0 = true;
        pictureSelectionConfig.k0 = true;
        pictureSelectionConfig.l0 = false;
        pictureSelectionConfig.f0 = true;
        model.d(".png");
        model.a_4.c0 = true;
        model.a_4.L0 = 0.5f;
        model.a_4.W0 = "";
        model.a_4.o0 = false;
        model.a_4.d0 = true;
        model.b(200, 200);
        PictureSelectionConfig pictureSelectionConfig1 = model.a_4;
        pictureSelectionConfig1.w0 = true;
        pictureSelectionConfig1.g0 = true;
        pictureSelectionConfig1.p0 = true;
        pictureSelectionConfig1.q0 = false;
        pictureSelectionConfig1.u0_2 = true;
        pictureSelectionConfig1.v0 = true;
        model.e(false);
        PictureSelectionConfig pictureSelectionConfig2 = model.a_4;
        pictureSelectionConfig2.z0 = true;
        pictureSelectionConfig2.E = 100;
        pictureSelectionConfig2.A0 = true;
        pictureSelectionConfig2.y0 = true;
        pictureSelectionConfig2.v = 0;
        pictureSelectionConfig2.A = 15000;
        pictureSelectionConfig2.B = 10000;
        pictureSelectionConfig2.C = 30;
        pictureSelectionConfig2.C0 = false;
        model.a(188);
    }
}
