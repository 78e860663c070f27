/*
 * Produces deterministic noise: a per-pixel integer hash in [0,1) is smoothed by three separable
 * box-blur passes. The result is then stretched so its 2nd–98th percentile range fills [0,1]. The
 * same w, h, radius and seed always give the same mask.
 */
package com.talvinex.hegemonlauncher.iconstyle

/**
 * Zgomot deterministic - hash generator pentru noise mask.
 *
 * Hash per pixel + tri-pass box blur + percentile normalization
 */
internal object Noise {

    /**
     * Hash value-noise determinist pentru pixel `(x,y)`
     */
    fun hashNoise(x: Int, y: Int, seed: Int): Float {
        // Int multiplications wrap on overflow. The xor-shifts mix high bits into the low 24, and
        // dividing those by 2^24 yields a value in [0,1).
        var h = seed * 1_274_126_177 + (y * 668_265_263 + x * 374_761_393)
        h = (h xor (h ushr 13)) * 1_274_126_177
        h = h xor (h ushr 16)
        return (h and 0x00FF_FFFF) / 16_777_216f
    }

    /** Masca de zgomot normalizata in [0,1]. */
    fun generateNoiseMask(w: Int, h: Int, radius: Int, seed: Int): FloatArray {
        val n = w * h
        val raw = FloatArray(n) { idx -> hashNoise(idx % w, idx / w, seed) }
        val mask = blurRepeated(w, h, radius, raw)
        val sorted = mask.copyOf().also { it.sort() }
        // Example: with 10,000 pixels, lo is sorted[200] and hi is sorted[9800]; values beyond
        // them clamp to 0 or 1.
        val lo = sorted[(sorted.size * 0.02f).toInt().coerceIn(0, sorted.size - 1)]
        val hi = sorted[(sorted.size * 0.98f).toInt().coerceIn(0, sorted.size - 1)]
        // The floor avoids division by zero when the blurred mask is flat.
        val range = (hi - lo).coerceAtLeast(1e-6f)
        return FloatArray(mask.size) { i ->
            ((mask[i] - lo) / range).coerceIn(0f, 1f)
        }
    }

    /** Tri-box-blur al masca in w x h pixels. */
    fun blurRepeated(w: Int, h: Int, radius: Int, src: FloatArray): FloatArray {
        // Returns a copy so the result never aliases src.
        if (radius <= 0) return src.copyOf()
        var img = src
        // Trei straturi
        repeat(3) {
            img = boxBlurAxis(boxBlurAxis(img, w, h, radius, horizontal = true), w, h, radius, horizontal = false)
        }
        return img
    }

    /** Un singur strat pe axa. */
    private fun boxBlurAxis(src: FloatArray, w: Int, h: Int, radius: Int, horizontal: Boolean): FloatArray {
        val out = FloatArray(src.size)
        val outer = if (horizontal) h else w
        val len = if (horizontal) w else h
        val inv = 1f / (2 * radius + 1)

        for (o in 0 until outer) {
            var sum = 0f
            // Sliding-window sum: it is seeded once per row or column. Each step then adds the
            // sample entering at i+radius+1 and drops the one leaving at i−radius, so the cost
            // does not grow with radius.
            for (k in -radius..radius) sum += sampleClamped(len, horizontal, src, o, w, k)
            for (i in 0 until len) {
                if (horizontal) out[o * w + i] = sum * inv else out[i * w + o] = sum * inv
                sum = sampleClamped(len, horizontal, src, o, w, i + radius + 1) -
                    sampleClamped(len, horizontal, src, o, w, i - radius) + sum
            }
        }
        return out
    }

    private fun sampleClamped(len: Int, horizontal: Boolean, src: FloatArray, o: Int, w: Int, p: Int): Float {
        // Clamping repeats the edge pixel; with radius 1 the first output averages src[0], src[0]
        // and src[1].
        val q = p.coerceIn(0, len - 1)
        return if (horizontal) src[o * w + q] else src[q * w + o]
    }
}
