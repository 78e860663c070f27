package com.talvinex.hegemonlauncher.screensaver.ui

import android.graphics.Bitmap
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetector
import com.talvinex.hegemonlauncher.mediaserver.common.ServiceFactory

/**
 * Detects faces in a bitmap and returns their bounds as 0..1 fractions of the image size.
 * Fractions are scale-invariant, so detection can run on a scaled-down copy.
 */
object FaceFinder {

    // Images wider than this are scaled down to this width before detection.
    private const val WORK_WIDTH = 480

    /**
     * The detector is created on the first detection and reused by later calls.
     */
    private val detector: FaceDetector by lazy { ServiceFactory(7)() as FaceDetector }

    fun detectFaces(bitmap: Bitmap): List<CornerContrast.FaceRect> {
        try {
            // Images are never upscaled. A 1920-wide image uses a scale of 0.25 and becomes 480
            // wide.
            val scale = minOf(1f, WORK_WIDTH.toFloat() / bitmap.width)
            // Sizes are kept at 1 or more, since createScaledBitmap rejects zero dimensions.
            val w = (bitmap.width * scale).toInt().coerceAtLeast(1)
            val h = (bitmap.height * scale).toInt().coerceAtLeast(1)
            val working = if (scale < 1f) Bitmap.createScaledBitmap(bitmap, w, h, true) else bitmap
            val faceDetector = detector
            val frame = InputImage.fromBitmap(working, 0)
            val faces = Tasks.await(faceDetector.process(frame))
            val rects = faces.map { f ->
                val r = f.boundingBox
                // Clamping keeps boxes that extend past the image edge within 0..1.
                CornerContrast.FaceRect(
                    left = (r.left.toFloat() / working.width).coerceIn(0f, 1f),
                    top = (r.top.toFloat() / working.height).coerceIn(0f, 1f),
                    right = (r.right.toFloat() / working.width).coerceIn(0f, 1f),
                    bottom = (r.bottom.toFloat() / working.height).coerceIn(0f, 1f),
                )
            }
            // Only the scaled copy is recycled; the caller's bitmap is left alone.
            if (working !== bitmap) working.recycle()
            return rects
        } catch (t: Throwable) {
            // A failed detection reports no faces.
            t.toString()
            // Any failure, including errors, reports no faces, so corner choice then rests on
            // contrast alone.
            return emptyList()
        }
    }
}
