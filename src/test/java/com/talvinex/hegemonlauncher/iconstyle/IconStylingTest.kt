package com.talvinex.hegemonlauncher.iconstyle

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 47: a built-in style survives its JSON form, the logo is lifted off a flat banner
 * background and the style renders over it; the U2-Net-p segmenter runs on the stand-in model.
 */
@RunWith(RobolectricTestRunner::class)
class IconStylingTest {
    @Test
    fun extractLogoRenderStyleAndSegment() {
        val glass = BuiltInIconStyles.styles.getValue("glass")
        val parsed = IconStyleJson.parseStyle(IconStyleJson.toJson(glass))
        assertTrue(parsed is IconStyleJson.Parsed.Ok)
        assertEquals(glass.steps.size, (parsed as IconStyleJson.Parsed.Ok).style.steps.size)

        // 64x64 flat blue banner with a white square logo in the middle.
        val w = 64
        val h = 64
        val pixels = IntArray(w * h) { i ->
            val x = i % w
            val y = i / w
            if (x in 20..43 && y in 20..43) 0xFFFFFFFF.toInt() else 0xFF1040C0.toInt()
        }
        val layers = LogoExtractor.extractLogoLayers(w, h, pixels)
        assertNotNull(layers)
        layers!!
        assertEquals(0, layers.logo[0] ushr 24)              // corner: background only
        assertEquals(0xFF, layers.logo[32 * w + 32] ushr 24) // centre: logo
        assertEquals(w * h, IconRenderer.composeLayers(layers, glass).size)

        val app = RuntimeEnvironment.getApplication()
        File("src/main/assets/ml/u2netp.onnx").copyTo(File(app.filesDir, "u2netp_v1.onnx"), overwrite = true)
        val mask = OnnxLogoSegmenter(app).use { it.segment(w, h, pixels) }
        assertNotNull(mask)
        assertEquals(w * h, mask!!.size)
    }
}
