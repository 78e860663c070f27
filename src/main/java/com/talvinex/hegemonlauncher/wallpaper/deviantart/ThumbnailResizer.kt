package com.talvinex.hegemonlauncher.wallpaper.deviantart

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/** Decodes downloaded image bytes, scales them down to a target width and stores them as JPEG. */
object ThumbnailResizer {

    /** @return true when [dest] holds the (downscaled) image; never upscales. */
    fun resizeAndSave(bytes: ByteArray, targetWidth: Int, dest: File): Boolean {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return false
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= targetWidth) sample *= 2
        val decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size,
            BitmapFactory.Options().apply { inSampleSize = sample }) ?: return false
        val scaled = if (decoded.width <= targetWidth) decoded
        else Bitmap.createScaledBitmap(decoded, targetWidth, (decoded.height.toLong() * targetWidth / decoded.width).toInt(), true)
        val temp = File(dest.path + ".part")
        return try {
            val ok = temp.outputStream().use { scaled.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            ok && (!dest.exists() || dest.delete()) && temp.renameTo(dest)
        } catch (_: Exception) {
            false
        } finally {
            temp.delete()
            if (scaled !== decoded) scaled.recycle()
            decoded.recycle()
        }
    }
}
