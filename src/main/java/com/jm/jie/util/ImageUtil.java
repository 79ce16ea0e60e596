/*
 * Turns drawables into bitmaps and writes bitmaps into the device's media store as gallery images.
 */
package com.jm.jie.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;

public class ImageUtil {

    /**
     * A BitmapDrawable's own bitmap is returned as it is, so later changes to it also show in the
     * drawable. Any other drawable is painted at its intrinsic size into a new ARGB_8888 bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as a plain color, report -1. Clamping gives
        // them a 1x1 bitmap, because createBitmap rejects sizes below 1.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // setBounds is a lasting change, so other users of the same drawable see the new bounds.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 保存图片到相册
     *
     * @return 是否保存成功
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        // insertImage returns the new item's URI string, or null on failure, and that null is the
        // false result. The title carries the current millis, so saves made at different moments
        // get different titles.
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "jie_" + System.currentTimeMillis(), null);
        return uri != null;
    }
}
