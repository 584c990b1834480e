/*
 * Resizes a bitmap to exactly the given width and height with filtering on, ignoring its aspect
 * ratio.
 */
package com.valdario;

import android.content.Context;
import android.graphics.Bitmap;

public class ScalingPhotos {

    public static Bitmap scaleBitmapToDimension(Context context, Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
