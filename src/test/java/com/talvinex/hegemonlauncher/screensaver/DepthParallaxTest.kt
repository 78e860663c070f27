package com.talvinex.hegemonlauncher.screensaver

import android.graphics.Bitmap
import com.talvinex.hegemonlauncher.screensaver.depth.DepthMap
import com.talvinex.hegemonlauncher.screensaver.depth.OnnxDepthEstimator
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 45: a depth map is estimated with the ONNX model from assets (the small stand-in model of
 * the same shapes) and survives the byte form DepthStore keeps on disk.
 */
@RunWith(RobolectricTestRunner::class)
class DepthParallaxTest {
    @Test
    fun estimateDepthAndRoundTrip() {
        val app = RuntimeEnvironment.getApplication()
        // The estimator copies its asset to this file on first use; placing it here keeps the test
        // independent of how assets are packaged.
        File("src/main/assets/depth/depth_anything_v2_small_q.onnx")
            .copyTo(File(app.filesDir, "depth_anything_v2_small_q_v1.onnx"), overwrite = true)
        val w = 320
        val h = 180
        val bitmap = Bitmap.createBitmap(IntArray(w * h) { i -> 0xFF000000.toInt() or ((i % w) * 255 / w shl 16) or (i / w * 255 / h) }, w, h, Bitmap.Config.ARGB_8888)

        val depth = OnnxDepthEstimator(app, 1).use { it.estimate(bitmap) }
        assertNotNull(depth)
        depth!!
        assertTrue(depth.width > 0 && depth.height > 0)
        val again = DepthMap.fromBytes(depth.toBytes())
        assertNotNull(again)
        assertEquals(depth.width, again!!.width)
        assertEquals(depth.height, again.height)
    }
}
