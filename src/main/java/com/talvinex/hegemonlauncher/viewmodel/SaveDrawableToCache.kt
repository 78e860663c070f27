package com.talvinex.hegemonlauncher.viewmodel

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import com.talvinex.hegemonlauncher.imagepreloader.ImagePreloader

/**
 * Salvează un drawable transformat în cache-ul de imagini.
 */
fun ContentRowViewModel.saveDrawableToCache(
    url: String,
    drawable: android.graphics.drawable.Drawable
) {
    // Every Throwable is swallowed, including an OutOfMemoryError from createBitmap or copy, so
    // the caller never sees a failure.
    try {
            // Logo-urile (inclusiv cele de pe fanart.tv) păstrează mereu canalul alfa.
            val isLogo = url.contains("/logo", ignoreCase = true) ||
                url.contains("fanart.tv") ||
                url.contains("/hdlogo/", ignoreCase = true) ||
                url.contains("/clearlogo/", ignoreCase = true)
            // Convert drawable to bitmap
            // Determine whether the drawable carries alpha
            val hasAlpha = try {
                // Other drawables use opacity, where TRANSLUCENT, TRANSPARENT or UNKNOWN all count
                // as alpha.
                if (drawable is android.graphics.drawable.BitmapDrawable) {
                    val bmp = drawable.bitmap
                    bmp.hasAlpha()
                } else {
                    // Any opacity other than OPAQUE means the drawable has alpha
                    val op = drawable.opacity
                    op != PixelFormat.OPAQUE
                }
            } catch (_: Throwable) {
                // If the check throws, the image is treated as opaque, so a non-logo becomes
                // RGB_565 when converted.
                false
            }

            // Reuse the drawable's bitmap when available.
            var bitmap: android.graphics.Bitmap? = (drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap
            if (bitmap != null) {
                // Detect whether the bitmap is a hardware surface; hardware bitmaps are
                // copied into a software config below.
                val hwBitmap = try {
                    // Matching the enum name avoids referencing Config.HARDWARE, which exists only
                    // from API 26.
                    bitmap.config?.name == "HARDWARE"
                } catch (_: Throwable) {
                    false
                }

                // Copy hardware bitmaps with the appropriate software config, and logos
                // that are not ARGB_8888 into ARGB_8888.
                try {
                    // For example, an opaque hardware poster is copied as RGB_565 (2 bytes per
                    // pixel), while a logo or any image with alpha is copied as ARGB_8888 (4
                    // bytes).
                    val targetConfig = if (isLogo || hasAlpha) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
                    if (hwBitmap) {
                        val swCopy = bitmap.copy(targetConfig, /*isMutable=*/ false)
                        // If copy returns null, the hardware bitmap itself is cached.
                        if (swCopy != null) bitmap = swCopy
                    } else if (isLogo && bitmap.config != Bitmap.Config.ARGB_8888) {
                        // Non-hardware, non-logo bitmaps keep their config as is.
                        val argbCopy = bitmap.copy(Bitmap.Config.ARGB_8888, /*isMutable=*/ false)
                        if (argbCopy != null) bitmap = argbCopy
                    }
                } catch (_: Throwable) {
                    // Ignore copy errors and continue with whatever bitmap we have
                }
            } else {
                // Render into a new software bitmap preserving alpha if needed.
                val cfg = if (isLogo || hasAlpha) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
                // Drawables with no intrinsic size report -1, so they get a 1x1 bitmap, because
                // createBitmap rejects sizes below 1.
                val w = if (drawable.intrinsicWidth < 1) 1 else drawable.intrinsicWidth
                val h = if (drawable.intrinsicHeight < 1) 1 else drawable.intrinsicHeight
                val created = Bitmap.createBitmap(
                    w,
                    h,
                    cfg
                )
                val canvas = Canvas(created)
                // A drawable's bounds start empty, and without this it would draw nothing.
                drawable.setBounds(0, 0, w, h)
                drawable.draw(canvas)
                bitmap = created
            }

            if (bitmap != null) {
                // Save into preloader cache as well
                try {
                    // A cache failure does not stop the flow update below.
                    ImagePreloader.requireInstance().cacheBitmap(url, bitmap)
                } catch (_: Throwable) {
                }

                // Actualizează explicit StateFlow-ul pentru UI
                val flown = rowImageCache.peekImageStateFlow(url)
                if (flown != null) {
                    flown.value = bitmap
                }
            }
        } catch (_: Throwable) {
            // Bulletproof: nu propaga excepția
        }
}
