package com.talvinex.hegemonlauncher.screensaver.job

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import kotlin.math.roundToInt

/**
 * Resize pipeline: DOWNSCALE-ONLY. Gate on PIXEL width — too-small OR out-of-band aspect is
 * REJECTED, never upscaled. Wider images are re-encoded at TARGET_WIDTH.
 */
class BitmapImageResizer : ImageResizer {

    private companion object {
        /** Minimum pixel width. */
        const val MIN_WIDTH = 1400
        const val MIN_ASPECT = 1.25
        const val MAX_ASPECT = 2.6
        const val TARGET_WIDTH = 1920
        const val TOLERANCE = 64
    }

    /**
     * 1. read bounds (inJustDecodeBounds). null if unreadable/out-of-spec. Reject if
     *    own-width < MIN_WIDTH or aspect outside band.
     * 2. if width ≤ TARGET+TOLERANCE → Accepted (no re-encode).
     * 3. else decode + scale to TARGET_WIDTH keeping aspect + JPEG re-encode to THIS file → Accepted.
     */
    override fun readDimensions(file: File): ImageDims? = try {
        val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, opts)
        // When the bounds decode fails, outWidth stays negative, so the MIN_WIDTH check rejects
        // it.
        val w = opts.outWidth
        val h = opts.outHeight
        when {
            w < MIN_WIDTH || h <= 0 -> null
            else -> {
                val aspect = w.toDouble() / h
                // For example, 1920x1080 gives 1.78 and passes, while 2000x2000 gives 1.0 and is
                // rejected.
                if (aspect < MIN_ASPECT || aspect > MAX_ASPECT) null
                else if (w <= TARGET_WIDTH + TOLERANCE) ImageDims(w, h) else downscaleFile(w, file)
            }
        }
    } catch (_: OutOfMemoryError) { null }

    /** Decodes at a power-of-two sample size, scales to TARGET_WIDTH and re-encodes as JPEG in place. */
    private fun downscaleFile(width: Int, file: File): ImageDims? {
        var sample = 1
        // This picks the largest power of two that keeps the decoded width at or above
        // TARGET_WIDTH. For example, 8000 gives sample 4, which decodes about 2000 wide.
        while (width / (sample * 2) >= TARGET_WIDTH) sample *= 2
        val decoded = BitmapFactory.decodeFile(file.path,
            BitmapFactory.Options().apply { inSampleSize = sample }) ?: return null
        // For example, a 2000x1125 decode gives 1920x1080.
        val outH = (decoded.height * TARGET_WIDTH.toDouble() / decoded.width).roundToInt()
        val scaled = if (decoded.width == TARGET_WIDTH) decoded
        else Bitmap.createScaledBitmap(decoded, TARGET_WIDTH, outH, true)
        // The JPEG is written to a sibling temp file first, so the original is deleted only after
        // compress succeeded.
        val temp = File(file.path + ".rs")
        val ok = try {
            temp.outputStream().use { scaled.compress(Bitmap.CompressFormat.JPEG, 85, it) }
        } finally {
            // Both bitmaps are recycled even if compress throws. They are the same object when no
            // scaling was needed.
            if (scaled !== decoded) scaled.recycle()
            decoded.recycle()
        }
        if (ok && file.delete() && temp.renameTo(file)) return ImageDims(TARGET_WIDTH, outH)
        temp.delete()
        return null
    }
}
