/*
 * Measures three things about an image: the share of transparent pixels, the area of the bounding
 * box of opaque pixels, and how uniform its one-pixel border is. It then maps these figures to a
 * SourceLevel. Pixels with alpha below 16 count as transparent throughout.
 */
package com.talvinex.hegemonlauncher.iconstyle

object PixelAnalysis {

    private const val OPAQUE_MIN = 16

    /** Calculeaza statisticile de pixeli pentru o imagine W*H. */
    fun analyze(width: Int, height: Int, pixels: IntArray): PixelStats {
        if (width <= 0 || height <= 0 || pixels.size < width * height) {
            // Invalid input reads as fully transparent with no content, which classify turns into
            // NONE.
            return PixelStats(1f, 0f, 0f)
        }
        val total = width * height
        var transparent = 0
        var minX = width
        var minY = height
        var maxX = -1
        var maxY = -1
        val buckets = HashMap<Int, Int>()
        var borderCount = 0

        for (y in 0 until height) {
            for (x in 0 until width) {
                val argb = pixels[y * width + x]
                if ((argb ushr 24) < OPAQUE_MIN) {
                    transparent++
                } else {
                    if (x < minX) minX = x
                    if (x > maxX) maxX = x
                    if (y < minY) minY = y
                    if (y > maxY) maxY = y
                }
            }
        }

        // Numara pixelii de margine si culorile opace cuantizate la 4 biti pe canal
        fun countColor(c: Int) {
            borderCount++
            if ((c ushr 24) < OPAQUE_MIN) return
            // Keeps the top 4 bits of red, green and blue; e.g. 0xFF3A7FC2 gives key 0x37C.
            val key = (((c shr 20) and 0xF) shl 8) or (((c shr 12) and 0xF) shl 4) or ((c shr 4) and 0xF)
            buckets[key] = (buckets[key] ?: 0) + 1
        }

        for (x in 0 until width) {
            countColor(pixels[x])
            countColor(pixels[(height - 1) * width + x])
        }
        // Side columns skip the first and last rows, which are already counted, so a 32×32 image
        // has 124 border pixels.
        for (y in 1 until height - 1) {
            countColor(pixels[y * width])
            countColor(pixels[y * width + width - 1])
        }

        val contentBox = if (maxX >= 0) {
            ((maxX - minX + 1) * (maxY - minY + 1)).toFloat() / total
        } else 0f
        val majority = (buckets.values.maxOrNull() ?: 0).toFloat()
        // Transparent border pixels count in the denominator but fall in no bucket, which lowers
        // borderFlat.
        val totalBorder = borderCount.coerceAtLeast(1)
        return PixelStats(
            transparent.toFloat() / total,
            contentBox,
            majority / totalBorder,
        )
    }

    /** Clasificarea pornind de la ([PixelStats]) */
    fun classify(stats: PixelStats): SourceLevel = when {
        stats.contentBox <= 0f -> SourceLevel.NONE
        // Order matters: an image that is at least 10% transparent is ALPHA even if its border is
        // uniform.
        stats.transparent >= 0.1f -> SourceLevel.ALPHA
        stats.borderFlat >= 0.9f -> SourceLevel.FLAT_BG
        else -> SourceLevel.COMPLEX
    }
}
