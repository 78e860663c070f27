// Stand-in for ML Kit selfie segmentation (com.google.mlkit:segmentation-selfie), which is not
// served here. Only the members the app calls. The segmenter is unavailable: its task fails.
package com.google.mlkit.vision.segmentation

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions
import java.io.Closeable
import java.nio.ByteBuffer

class SegmentationMask(val buffer: ByteBuffer, val width: Int, val height: Int)

interface Segmenter : Closeable {
    fun process(image: InputImage): Task<SegmentationMask>
}

object Segmentation {
    @JvmStatic
    fun getClient(options: SelfieSegmenterOptions): Segmenter = object : Segmenter {
        override fun process(image: InputImage): Task<SegmentationMask> =
            Tasks.forException(UnsupportedOperationException("ML Kit selfie segmentation is not available"))
        override fun close() {}
    }
}
