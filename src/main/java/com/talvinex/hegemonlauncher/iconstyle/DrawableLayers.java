/*
 * A singleton helper that renders a Drawable at w by h into an ARGB_8888 bitmap and returns its
 * pixels as a row-major int array of length w*h.
 */
package com.talvinex.hegemonlauncher.iconstyle;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class DrawableLayers {
    public static final int $stable = 0;
    public static final DrawableLayers INSTANCE = new DrawableLayers();

    private DrawableLayers() {
    }

    public static int[] toPixels(Drawable drawable, int w, int h) {
        Bitmap bitmap = androidx.core.graphics.drawable.DrawableKt.toBitmap(drawable, w, h, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[w * h];
        // A stride of w places pixel (x, y) at index y*w + x; for w 4 and h 2 the array has 8
        // entries.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }
}
