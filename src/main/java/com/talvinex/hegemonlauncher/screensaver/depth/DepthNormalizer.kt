/*
 * Turns a raw float depth grid of any size into a 160×90 byte map. It resamples the grid
 * bilinearly, stretches the 2nd to 98th percentile range to 0..1, smooths the result twice with a
 * box blur and rounds it to 0..255. boxBlur reads OUT_WIDTH and OUT_HEIGHT directly, so it works
 * only on arrays of the output size.
 */
package com.talvinex.hegemonlauncher.screensaver.depth

/**
 * Conversia unei hărți brute de adâncime din model într-o hartă uint8
 * la rezoluția [OUT_WIDTH]×[OUT_HEIGHT].
 */
object DepthNormalizer {
    /** Rezoluția hărții de ieșire. */
    const val OUT_WIDTH = 160
    const val OUT_HEIGHT = 90

    private const val LOW_PERCENTILE = 0.02
    private const val HIGH_PERCENTILE = 0.98
    private const val BLUR_RADIUS = 2

    fun toDepthMap(raw: FloatArray, width: Int, height: Int): DepthMap {
        require(raw.size == width * height) { "ieșire brută de ${raw.size} valori pentru ${width}×${height}" }
        // upsampling bilinear la rezoluția de lucru
        val resized =
            if (width == OUT_WIDTH && height == OUT_HEIGHT) {
                raw.copyOf()
            } else {
                FloatArray(OUT_WIDTH * OUT_HEIGHT).also { out ->
                    for (y in 0 until OUT_HEIGHT) {
                        // The corners line up: output row 0 reads source row 0 and row 89 reads
                        // row height-1. With height 46, row 89 maps to 45.0, so y0 is 45 and y1 is
                        // clamped to 45.
                        val sy = y.toFloat() * (height - 1) / (OUT_HEIGHT - 1)
                        val y0 = sy.toInt()
                        val y1 = minOf(y0 + 1, height - 1)
                        val fy = sy - y0
                        for (x in 0 until OUT_WIDTH) {
                            val sx = x.toFloat() * (width - 1) / (OUT_WIDTH - 1)
                            val x0 = sx.toInt()
                            val x1 = minOf(x0 + 1, width - 1)
                            val fx = sx - x0
                            val top = raw[y0 * width + x0] * (1 - fx) + raw[y0 * width + x1] * fx
                            val bottom = raw[y1 * width + x0] * (1 - fx) + raw[y1 * width + x1] * fx
                            out[y * OUT_WIDTH + x] = top * (1 - fy) + bottom * fy
                        }
                    }
                }
            }

        // normalizare percentilică robustă: valorile extreme nu întind intervalul
        val sorted = resized.copyOf().also { it.sort() }
        // For 14,400 values the low index is (14399×0.02).toInt() = 287 and the high index is
        // 14111, so about 2% of values at each end clip to 0 or 1.
        val loV = sorted[((sorted.size - 1) * LOW_PERCENTILE).toInt()]
        val hiV = sorted[((sorted.size - 1) * HIGH_PERCENTILE).toInt()]
        val range = hiV - loV
        val norm = FloatArray(resized.size) { i ->
            if (range < 1e-6f) 0.5f else ((resized[i] - loV) / range).coerceIn(0f, 1f)
        }

        // netezire: box blur separabil cu raza BLUR_RADIUS, apoi cu raza 1
        val smoothed = boxBlur(boxBlur(norm, BLUR_RADIUS), 1)
        // Adding 0.5 before truncation rounds to the nearest value, so 0.5 gives 128. Results
        // above 127 wrap to negative Byte values because Kotlin bytes are signed.
        return DepthMap(ByteArray(smoothed.size) { i -> ((smoothed[i].coerceIn(0f, 1f) * 255f) + 0.5f).toInt().toByte() }, OUT_WIDTH, OUT_HEIGHT)
    }

    /**
     * A horizontal pass writes into tmp, then a vertical pass writes into out. Samples past an
     * edge reuse the border pixel, so each output is a plain mean of span samples.
     */
    fun boxBlur(src: FloatArray, radius: Int): FloatArray {
        if (radius <= 0) return src.copyOf()
        val tmp = FloatArray(src.size)
        val out = FloatArray(src.size)
        val span = 2 * radius + 1
        for (y in 0 until OUT_HEIGHT) {
            for (x in 0 until OUT_WIDTH) {
                var acc = 0f
                for (k in -radius..radius) acc += src[y * OUT_WIDTH + (x + k).coerceIn(0, OUT_WIDTH - 1)]
                tmp[y * OUT_WIDTH + x] = acc / span
            }
        }
        for (y in 0 until OUT_HEIGHT) {
            for (x in 0 until OUT_WIDTH) {
                var acc = 0f
                for (k in -radius..radius) acc += tmp[(y + k).coerceIn(0, OUT_HEIGHT - 1) * OUT_WIDTH + x]
                out[y * OUT_WIDTH + x] = acc / span
            }
        }
        return out
    }
}
