package com.talvinex.hegemonlauncher.screensaver.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import java.io.File

object ScreensaverBitmaps {

    private const val MAX_WIDTH = 2048

    /**
     * Decodes [file] subsampled by the largest power of two that keeps its width at or above
     * [maxWidth], or null when it can't be decoded or memory runs out.
     */
    fun loadBitmapWithinWidth(maxWidth: Int, file: File): ImageBitmap? {
        return try {
            // Decode bounds, find the power-of-two sample factor for the width.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // With inJustDecodeBounds set, this reads only the size and allocates no pixels.
            BitmapFactory.decodeFile(file.path, bounds)
            // A width of 0 or less means the header could not be read.
            if (bounds.outWidth <= 0) return null
            var sample = 1
            // For a 5000 px wide file and maxWidth 2048: 5000/2 = 2500 ≥ 2048 gives sample 2, and
            // 5000/4 = 1250 stops the loop. The decode is about 2500 px wide.
            while (bounds.outWidth / (sample * 2) >= maxWidth) sample *= 2
            val opts = BitmapFactory.Options().apply {
                inSampleSize = sample
            }
            BitmapFactory.decodeFile(file.path, opts)?.asImageBitmap()
        } catch (e: OutOfMemoryError) {
            null
        }
    }

    /**
     * Decodes [file] as ARGB_8888, subsampled by the largest power of two that keeps its width at
     * or above [MAX_WIDTH]. Returns null when it can't be decoded or memory runs out.
     */
    fun loadCappedBitmap(file: File): ImageBitmap? {
        return try {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.path, bounds)
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
            var sample = 1
            while (bounds.outWidth / (sample * 2) >= MAX_WIDTH) sample *= 2
            val opts = BitmapFactory.Options().apply {
                inSampleSize = sample
                // Requests full 8-bit-per-channel colour instead of letting the decoder pick a
                // smaller format.
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }
            BitmapFactory.decodeFile(file.path, opts)?.asImageBitmap()
        } catch (e: OutOfMemoryError) {
            null
        }
    }

    /** Width/height ratio range in which [createThumbnail] returns null unless forced. */
    private const val FILL_MIN_ASPECT = 1.6
    private const val FILL_MAX_ASPECT = 2.0

    /**
     * A 64x36 copy of [image], or null when its aspect is within [FILL_MIN_ASPECT] -
     * [FILL_MAX_ASPECT] and [forceThumbnail] is false, or when memory runs out.
     */
    fun createThumbnail(image: ImageBitmap, forceThumbnail: Boolean): ImageBitmap? {
        val height = image.height
        if (height <= 0) return null
        val aspect = image.width.toDouble() / height.toDouble()
        // The range is inclusive. A 1920x1080 image has aspect 1.78, so it gets no thumbnail
        // unless forced.
        if (!forceThumbnail && aspect in FILL_MIN_ASPECT..FILL_MAX_ASPECT) return null
        return try {
            // Always 64x36, whatever the source aspect. Filtering smooths the downscale.
            val scaled = Bitmap.createScaledBitmap(image.asAndroidBitmap(), 64, 36, true)
            scaled.asImageBitmap()
        } catch (e: OutOfMemoryError) {
            null
        }
    }
}
