// Stand-in for ML Kit face detection (com.google.mlkit:face-detection), which is not served here.
// Only the members the app calls. The detector finds no faces.
package com.google.mlkit.vision.face

import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import java.io.Closeable

class Face(val boundingBox: Rect)

class FaceDetectorOptions private constructor() {
    class Builder {
        fun build(): FaceDetectorOptions = FaceDetectorOptions()
    }
}

interface FaceDetector : Closeable {
    fun process(image: InputImage): Task<List<Face>>
}

object FaceDetection {
    @JvmStatic
    fun getClient(options: FaceDetectorOptions): FaceDetector = object : FaceDetector {
        override fun process(image: InputImage): Task<List<Face>> = Tasks.forResult(emptyList())
        override fun close() {}
    }
}
