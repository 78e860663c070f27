package com.talvinex.hegemonlauncher.screensaver.ui

import android.graphics.Bitmap
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.segmentation.Segmentation
import com.google.mlkit.vision.segmentation.SegmentationMask
import com.google.mlkit.vision.segmentation.Segmenter
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions
import kotlin.math.min

/**
 * Person segmentation with ML Kit's selfie segmenter. Calls block on the segmenter's task, so
 * they must run off the main thread.
 */
object PersonSegmenter {

    /**
     * Built on first use and then shared by every call. SINGLE_IMAGE_MODE treats each bitmap on
     * its own, with no smoothing across calls.
     */
    private val segmenter: Segmenter by lazy {
        Segmentation.getClient(
            SelfieSegmenterOptions.Builder()
                .setDetectorMode(SelfieSegmenterOptions.SINGLE_IMAGE_MODE)
                .build()
        )
    }

    /**
     * Segments the person in [bitmap] and returns a confidence mask at the bitmap's resolution, or
     * null on any failure. Never throws.
     *
     * A mask that comes back at another resolution is bilinearly resampled to the bitmap's size.
     */
    fun segmentPersonMask(bitmap: Bitmap): FloatArray? {
        val named: SegmentationMask = try {
            // Rotation 0 means the bitmap is segmented exactly as stored. Any failure, including
            // interruption while waiting, becomes null.
            Tasks.await(segmenter.process(InputImage.fromBitmap(bitmap, 0)))
        } catch (t: Throwable) {
            return null
        }
        val buffer = named.buffer
        val h = named.height
        val w = named.width
        return try {
            // Resets the buffer's position so the copy always starts at the first mask value.
            buffer.rewind()
            val working = FloatArray(w * h)
            buffer.asFloatBuffer().get(working)
            if (w == bitmap.width && h == bitmap.height) {
                return working
            }
            // Bilinear resample to the bitmap's resolution.
            val outW = bitmap.width
            val outH = bitmap.height
            val out = FloatArray(outW * outH)
            for (y in 0 until outH) {
                // Maps pixel centres between grids. With h=256 and outH=1024, y=0 gives -0.375 and
                // clamps to 0, and y=1023 gives 255.375 and clamps to 255.
                val gy = ((y + 0.5f) * h / outH - 0.5f).coerceIn(0f, h - 1f)
                val y0 = gy.toInt()
                // Keeps the neighbour row inside the mask on the last row. fy is then 0 there, so
                // only row y0 counts.
                val y1 = min(y0 + 1, h - 1)
                val fy = gy - y0
                for (x in 0 until outW) {
                    val gx = ((x + 0.5f) * w / outW - 0.5f).coerceIn(0f, w - 1f)
                    val x0 = gx.toInt()
                    val x1 = min(x0 + 1, w - 1)
                    val fx = gx - x0
                    val top = working[y0 * w + x0] * (1f - fx) + working[y0 * w + x1] * fx
                    val bot = working[y1 * w + x0] * (1f - fx) + working[y1 * w + x1] * fx
                    out[y * outW + x] = top * (1f - fy) + bot * fy
                }
            }
            out
        } catch (t: Throwable) {
            null
        }
    }

    /**
     * [segmentPersonMask] of [bitmap], raised inside a head-and-shoulders box around each of the
     * largest detected [faces]: each box is segmented as its own crop and merged in, only ever
     * RAISING mask values, so it can never punch a hole in the full-frame segmentation.
     */
    fun maskWithFaces(bitmap: Bitmap, faces: List<CornerContrast.FaceRect>): FloatArray? {
        val w = bitmap.width
        val h = bitmap.height
        val dofMask = segmentPersonMask(bitmap) ?: return null
        // Only the MAX_FACE_CROPS largest faces get a crop pass, largest first.
        for (face in faces.sortedByDescending { it.area() }.take(MAX_FACE_CROPS)) {
            // Face edges are fractions of the bitmap size, so they are scaled to source pixels
            // here.
            val fw = (face.right - face.left) * w
            val fh = (face.bottom - face.top) * h
            if (fw < 8f || fh < 8f) continue // face too small in source pixels
            // Head+shoulders box (in source pixels): wider than the face, extending a bit above it
            // and well below it.
            val cx = (face.left + face.right) / 2f * w
            // A face 100 px wide centred at x=500 gives a 400 px box from 300 to 700, clamped to
            // the bitmap.
            val left = (cx - 2.0f * fw).toInt().coerceIn(0, w - 1)
            // Forces right above left, so the width is at least 1. right is exclusive, so w is
            // allowed.
            val right = (cx + 2.0f * fw).toInt().coerceIn(left + 1, w)
            val top = (face.top * h - 0.7f * fh).toInt().coerceIn(0, h - 1)
            val bottom = (face.bottom * h + 5.0f * fh).toInt().coerceIn(top + 1, h)
            val cw = right - left
            val ch = bottom - top
            // Boxes smaller than 64 px on either side are skipped rather than segmented.
            if (cw < 64 || ch < 64) continue
            val crop = try {
                Bitmap.createBitmap(bitmap, left, top, cw, ch)
            } catch (t: Throwable) {
                continue
            }
            val cropMask = segmentPersonMask(crop)
            // Recycling right away is fine because the crop's mask is already copied into a
            // FloatArray.
            if (crop !== bitmap) crop.recycle()
            if (cropMask != null) for (y in 0 until ch) {
                // The crop mask has the crop's own size, so row y of the crop maps to row top+y of
                // the full mask, offset by left.
                val base = (top + y) * w + left
                for (x in 0 until cw) {
                    val mv = cropMask[y * cw + x]
                    val idx = base + x
                    if (mv > dofMask[idx]) dofMask[idx] = mv
                }
            }
        }
        return dofMask
    }

    /** Most faces that get their own crop pass. */
    private const val MAX_FACE_CROPS = 5
}
