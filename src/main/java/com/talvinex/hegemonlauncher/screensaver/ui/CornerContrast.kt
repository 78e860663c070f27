package com.talvinex.hegemonlauncher.screensaver.ui

import android.graphics.Bitmap
import kotlin.math.sqrt

/**
 * Picks the screensaver corner whose patch of the photo gives the best contrast for either light or dark text.
 * Mean luma over the corner region gives the contrast against both text colours; its standard deviation gives busyness.
 */
object CornerContrast {

    /**
     * Higher values penalise textured patches more. A luma standard deviation of 0.25 halves the
     * score, since 1 + 4 × 0.25 = 2.
     */
    private const val BUSYNESS_WEIGHT   = 4f
    const val LIGHT_TEXT_LUMA           = 0.52f
    const val DARK_TEXT_LUMA            = 0.012f
    // Fraction of a face box's width and height added on each side before overlap tests.
    private const val FACE_MARGIN       = 0.20f

    class FaceRect(
        val left: Float,
        val top: Float,
        val right: Float,
        val bottom: Float,
    ) {
        /** Face box grown by FACE_MARGIN on each side. */
        fun expand(): FaceRect {
            val dx = (right - left) * FACE_MARGIN
            val dy = (bottom - top) * FACE_MARGIN
            return FaceRect(left - dx, top - dy, right + dx, bottom + dy)
        }
        fun area(): Float = ((right - left).coerceAtLeast(0f)) * ((bottom - top).coerceAtLeast(0f))
    }

    /**
     * overlap is the total area, in image fractions, shared with the expanded face boxes. It is 0
     * when none touch the corner.
     */
    class Choice(val corner: OledGuard.Corner, val darkText: Boolean, val score: Float, val overlap: Float)

    class Grid(val values: FloatArray) {
        val w: Int = 96
        val h: Int = 54
    }

    class Stats(val meanLuma: Float, val busyness: Float)

    /**
     * Picks a corner other than [previous] for an item of itemWidth×itemHeight. faceBoxes are normalized 0..1
     * fractions of the image; corners that overlap faces are avoided.
     * Luma is sampled with the grid letter-boxed into the screen using gridAspect/screenWidth/screenHeight.
     */
    fun chooseCorner(
        luma: FloatArray,
        gridWidth: Int,
        gridHeight: Int,
        gridAspect: Float,
        screenWidth: Float,
        screenHeight: Float,
        itemWidth: Float,
        itemHeight: Float,
        marginX: Float,
        marginY: Float,
        previous: OledGuard.Corner?,
        faceBoxes: List<FaceRect>,
    ): Choice {
        var best: Choice? = null
        /**
         * Corners are tried in declaration order, and a later corner replaces the best only on a
         * strictly better result, so ties keep the earlier corner.
         */
        for (candidate in OledGuard.Corner.values()) {
            if (candidate === previous) continue
            val left = if (candidate.isRight) screenWidth - marginX - itemWidth else marginX
            val top = if (candidate === OledGuard.Corner.BOTTOM_LEFT || candidate === OledGuard.Corner.BOTTOM_RIGHT)
                screenHeight - marginY - itemHeight else marginY
            val right = left + itemWidth
            val bottom = top + itemHeight
            val screenAspect = screenWidth / screenHeight
            // Maps screen fractions onto the grid. With a 16:9 grid on a 4:3 screen, scaleX is
            // 0.75, so screen x 0..1 reads grid x 0.125..0.875.
            val scaleX = if (gridAspect > screenAspect) screenAspect / gridAspect else 1f
            val scaleY = if (gridAspect > screenAspect) 1f else gridAspect / screenAspect
            fun px(value: Float): Float {
                return value.coerceIn(0f, 1f) * scaleX + (1f - scaleX) / 2f
            }
            fun py(value: Float): Float {
                return value.coerceIn(0f, 1f) * scaleY + (1f - scaleY) / 2f
            }
            // Bounds are clamped to valid cells and the loops below are inclusive, so an item
            // touching the screen edge still samples the last row or column.
            val x0 = (px(left / screenWidth) * gridWidth).toInt().coerceIn(0, gridWidth - 1)
            val x1 = (px(right / screenWidth) * gridWidth).toInt().coerceIn(0, gridWidth - 1)
            val y0 = (py(top / screenHeight) * gridHeight).toInt().coerceIn(0, gridHeight - 1)
            val y1 = (py(bottom / screenHeight) * gridHeight).toInt().coerceIn(0, gridHeight - 1)
            // Mean and standard deviation of luma over the corner's grid cells
            var count = 0
            var sum = 0.0
            var sumSq = 0.0
            for (y in y0..y1) {
                for (x in x0..x1) {
                    val v = luma[y * gridWidth + x].toDouble()
                    sum += v
                    sumSq += v * v
                    count++
                }
            }
            val stats = if (count == 0) {
                Stats(0f, 0f)
            } else {
                val mean = sum / count
                // Rounding can make E[v²] − mean² slightly negative; clamping keeps sqrt from
                // returning NaN.
                val variance = (sumSq / count - mean * mean).coerceAtLeast(0.0)
                Stats(mean.toFloat(), sqrt(variance).toFloat())
            }
            // Contrast ratios use the (L1 + 0.05) / (L2 + 0.05) form. A mean luma of 0.5 gives
            // 1.04 for light text and 8.87 for dark text, so dark text is chosen.
            val lightRatio = (maxOf(LIGHT_TEXT_LUMA, stats.meanLuma) + 0.05f) / (minOf(LIGHT_TEXT_LUMA, stats.meanLuma) + 0.05f)
            val darkRatio = (maxOf(DARK_TEXT_LUMA, stats.meanLuma) + 0.05f) / (minOf(DARK_TEXT_LUMA, stats.meanLuma) + 0.05f)
            val dark = darkRatio > lightRatio
            val score = maxOf(lightRatio, darkRatio) / (1f + BUSYNESS_WEIGHT * stats.busyness)
            // This is the same mapping used for sampling, so the item rectangle is expressed in
            // the image fractions the face boxes use.
            val rectLeft = px(left / screenWidth)
            val rectRight = px(right / screenWidth)
            val rectTop = py(top / screenHeight)
            val rectBottom = py(bottom / screenHeight)
            val overlap = if (faceBoxes.isEmpty()) 0f else {
                // Overlap areas are summed across all faces.
                var total = 0f
                for (face in faceBoxes) {
                    val zone = face.expand()
                    val overlapWidth = minOf(rectRight, zone.right) - maxOf(rectLeft, zone.left)
                    val overlapHeight = minOf(rectBottom, zone.bottom) - maxOf(rectTop, zone.top)
                    if (overlapWidth > 0f && overlapHeight > 0f) total += overlapWidth * overlapHeight
                }
                total
            }
            val current = best
            if (current == null) {
                best = Choice(candidate, dark, score, overlap)
                continue
            }
            // Prefer no face overlap, then the smallest overlap, then the highest score.
            val pick = when {
                // When exactly one of the two overlaps a face, the candidate wins only if it is
                // the one without overlap.
                overlap > 0f != current.overlap > 0f -> overlap == 0f
                overlap > 0f -> overlap < current.overlap || (overlap == current.overlap && score > current.score)
                else -> score > current.score
            }
            if (pick) best = Choice(candidate, dark, score, overlap)
        }
        /**
         * This is reached only when every corner was skipped as [previous].
         */
        val chosen = best ?: Choice(
            if (previous != null) OledGuard.Corner.values().first { it !== previous } else OledGuard.Corner.BOTTOM_LEFT,
            false,
            0f,
            0f,
        )
        return chosen
    }

    /**
     * Converts the bitmap into a 96×54 luma grid for [chooseCorner], using squared channel values.
     */
    fun toLumaGrid(bitmap: Bitmap): Grid {
        val w = 96
        val h = 54
        // Scaling ignores the aspect ratio. The grid is always 96×54, matching Grid's w and h.
        val scaled = bitmap.let { if (it.width == w && it.height == h) it else Bitmap.createScaledBitmap(it, w, h, true) }
        val px = IntArray(w * h)
        scaled.getPixels(px, 0, w, 0, 0, w, h)
        // Only the scaled copy is recycled; the caller's bitmap stays usable.
        if (scaled !== bitmap) scaled.recycle()
        val luma = FloatArray(w * h)
        for (i in px.indices) {
            val r = ((px[i] shr 16) and 0xFF) / 255f
            val g = ((px[i] shr 8) and 0xFF) / 255f
            val b = (px[i] and 0xFF) / 255f
            // Squaring each channel approximates linearising gamma-encoded values before the Rec.
            // 709 weights are applied. Results stay in 0..1.
            luma[i] = 0.2126f * r * r + 0.7152f * g * g + 0.0722f * b * b
        }
        return Grid(luma)
    }
}
