/*
 * Bitmap helpers in a class that cannot be instantiated. toAvatarBitmap crops the centred square
 * of a bitmap and masks it to a circle on a new ARGB_8888 bitmap of that side, leaving the source
 * bitmap untouched.
 */
package common.ui.image.bitmap.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** A round avatar: the centre square of the bitmap clipped to a circle. */
    public static Bitmap toAvatarBitmap(Bitmap bitmap) {
        // For example, a 300×200 bitmap gives size 200, left 50 and top 0, so the source square
        // spans x 50 to 250.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        Bitmap avatar = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(avatar);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps the bitmap's pixels only where the circle drawn just before is opaque, so
        // the circle must be drawn first.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return avatar;
    }
}
