// Stand-in for ML Kit's SelfieSegmenterOptions (com.google.mlkit:segmentation-selfie), which is
// not served here. Only the members the app calls.
package com.google.mlkit.vision.segmentation.selfie

class SelfieSegmenterOptions private constructor(val detectorMode: Int) {
    class Builder {
        private var mode = STREAM_MODE
        fun setDetectorMode(mode: Int): Builder = apply { this.mode = mode }
        fun build(): SelfieSegmenterOptions = SelfieSegmenterOptions(mode)
    }

    companion object {
        const val STREAM_MODE = 1
        const val SINGLE_IMAGE_MODE = 2
    }
}
