/*
 * Works on images stored as row-major IntArrays of packed ARGB pixels, indexed y * w + x. It
 * covers channel packing, compositing, blurring, shape masks, distance fields, resampling, bounds
 * and luminance. Colours are averaged with alpha as the weight in blendOver, blurPass and
 * transformImage, so fully transparent pixels add no colour. transformImage reads through pixelAt,
 * which returns 0 outside the image, and uses weightedSum with ChannelFunction for each colour
 * channel. The object holds no state, and every function that returns an array allocates a new
 * one.
 */
package com.talvinex.hegemonlauncher.iconstyle

import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

/** Pixel-level helpers on packed ARGB ints. */
object PixelOps {
    /** Packs the four channels into an ARGB int, clamping each to 0..255. */
    fun pack(a: Int, r: Int, g: Int, b: Int): Int =
        (a.coerceIn(0, 255) shl 24) or (r.coerceIn(0, 255) shl 16) or
            (g.coerceIn(0, 255) shl 8) or b.coerceIn(0, 255)

    fun red(argb: Int): Int = (argb shr 16) and 0xFF

    fun green(argb: Int): Int = (argb shr 8) and 0xFF

    /**
     * Source-over compositing with straight alpha. For example, over alpha 128 on an opaque under
     * gives o ≈ 0.502, u ≈ 0.498 and a = 1, so the result is opaque with roughly a half-and-half
     * colour mix.
     */
    fun blendOver(under: Int, over: Int): Int {
        val oa = over ushr 24
        if (oa == 255) return over
        if (oa == 0) return under
        val ua = under ushr 24
        if (ua == 0) return over
        // o and u are each layer's share of the result, and dividing the weighted colour by a
        // turns it back into straight colour.
        val o = oa / 255f
        val u = ua / 255f * (1f - o)
        val a = o + u
        // Alpha is rounded, while the colour channels are truncated.
        return pack(
            (255f * a + 0.5f).toInt(),
            ((red(over) * o + red(under) * u) / a).toInt(),
            ((green(over) * o + green(under) * u) / a).toInt(),
            (((over and 0xFF) * o + (under and 0xFF) * u) / a).toInt(),
        )
    }

    /**
     * Three horizontal-then-vertical box passes approximate a Gaussian blur. Each pass costs w * h
     * * (2 * radius + 1) samples.
     */
    fun boxBlur(pixels: IntArray, w: Int, h: Int, radius: Int): IntArray {
        // A non-positive radius still returns a copy, so callers always get a separate array.
        if (radius <= 0) return pixels.copyOf()
        var src = pixels
        repeat(3) {
            src = blurPass(w, h, radius, horizontal = true, src)
            src = blurPass(w, h, radius, horizontal = false, src)
        }
        return src
    }

    /** Separable box blur pass; transparent pixels count as zero-weight for the colour channels. */
    private fun blurPass(w: Int, h: Int, r: Int, horizontal: Boolean, src: IntArray): IntArray {
        val out = IntArray(src.size)
        // In a horizontal pass o walks rows and i walks columns; in a vertical pass the roles
        // swap.
        val outer = if (horizontal) h else w
        val inner = if (horizontal) w else h
        val window = 2 * r + 1
        for (o in 0 until outer) {
            for (i in 0 until inner) {
                var a = 0; var rr = 0; var g = 0; var b = 0
                for (k in -r..r) {
                    // Samples past the edge are clamped, so edge pixels repeat and count more than
                    // once.
                    val ii = (i + k).coerceIn(0, inner - 1)
                    val px = if (horizontal) src[o * w + ii] else src[ii * w + o]
                    val wa = px ushr 24
                    a += wa; rr += red(px) * wa; g += green(px) * wa; b += (px and 0xFF) * wa
                }
                // Alpha is the window's mean, and colour is the alpha-weighted mean. With r = 1
                // and alphas 255, 0, 255 with reds 200, x, 100, alpha = 510 / 3 = 170 and red =
                // 150, so the transparent pixel's colour is ignored.
                out[if (horizontal) o * w + i else i * w + o] = if (a == 0) 0 else pack(a / window, rr / a, g / a, b / a)
            }
        }
        return out
    }

    /**
     * Returns transparent black outside the image, so resampling fades out at the borders.
     */
    private fun pixelAt(w: Int, h: Int, x: Int, y: Int, p: IntArray): Int =
        if (x < 0 || y < 0 || x >= w || y >= h) 0 else p[y * w + x]

    fun withAlpha(argb: Int, alpha: Int): Int =
        (alpha.coerceIn(0, 255) shl 24) or (argb and 0xFFFFFF)

    /**
     * Linear interpolation of all four channels with t clamped to 0..1, truncated. With t = 0.5
     * and reds 0 and 255, red is 127.
     */
    fun mixColors(t: Float, a: Int, b: Int): Int {
        val f = t.coerceIn(0f, 1f)
        return pack(
            ((a ushr 24) + ((b ushr 24) - (a ushr 24)) * f).toInt(),
            (red(a) + (red(b) - red(a)) * f).toInt(),
            (green(a) + (green(b) - green(a)) * f).toInt(),
            ((a and 0xFF) + ((b and 0xFF) - (a and 0xFF)) * f).toInt(),
        )
    }

    /** Anti-aliased coverage mask (0..255 per pixel) for a rounded rectangle or squircle; NONE gives a fully opaque mask. */
    fun shapeMask(kind: ShapeKind, cornerFraction: Float, lw: Int, lh: Int): IntArray {
        // Every pixel starts fully covered, which is what NONE returns.
        val out = IntArray(lw * lh) { 0xFF }
        if (kind == ShapeKind.NONE) return out

        // Pixel centres sit at x + 0.5, measured from this centre, and only one quadrant's
        // distance is needed because of symmetry.
        val cx = lw / 2f
        val cy = lh / 2f
        // Corner radius. For a 100 × 80 layer with a fraction of 0.25 it is 20, and 0.5 turns the
        // short sides into full half-circles.
        val depth = min(lw, lh).toFloat() * cornerFraction.coerceIn(0f, 0.5f)

        for (y in 0 until lh) {
            for (x in 0 until lw) {
                val dx = abs(x + 0.5f - cx)
                val dy = abs(y + 0.5f - cy)
                val coverage = when (kind) {
                    ShapeKind.ROUNDED -> {
                        // Signed distance to a rounded box: negative inside, positive outside.
                        val qx = dx - (cx - depth)
                        val qy = dy - (cy - depth)
                        // The coverage below spans about one pixel, so a pixel centred on the edge
                        // (distance 0) gets 0.5, which becomes 128.
                        val distance = min(max(qx, qy), 0f) +
                            sqrt(max(qx, 0f).pow(2f) + max(qy, 0f).pow(2f)) - depth
                        (0.5f - distance).coerceIn(0f, 1f)
                    }
                    else -> {
                        // A superellipse with exponent 4 and semi-axes cx and cy has the value 1
                        // on its outline. Every kind other than NONE and ROUNDED takes this branch
                        // and ignores cornerFraction.
                        val superellipse = (dx / cx).pow(4f) + (dy / cy).pow(4f)
                        // This is a quarter of the gradient's length, so (1 - superellipse) / (4 *
                        // gradient) estimates the distance inside the outline. The 1e-4 floor
                        // avoids dividing by zero at the centre, where the gradient is 0.
                        val gradient = sqrt((dx / cx).pow(6f) / (cx * cx) + (dy / cy).pow(6f) / (cy * cy))
                        (0.5f + (1f - superellipse) / (4f * (max(gradient, 1e-4f)))).coerceIn(0f, 1f)
                    }
                }
                out[y * lw + x] = (coverage * 255f + 0.5f).toInt()
            }
        }
        return out
    }

    /** Two-pass chamfer distance transform approximating Euclidean distance (cost units = layer px). */
    fun distanceTransform(mask: IntArray, w: Int, h: Int): FloatArray {
        val big = 1e9f
        val diag = sqrt(2f)
        // Pixels with mask values of 128 or more are seeds at distance 0, and every other pixel
        // gets the sentinel. A mask with no seeds stays at 1e9 everywhere.
        val dist = FloatArray(w * h) { if (mask[it] >= 128) 0f else big }
        // Forward chamfer pass.
        for (y in 0 until h) for (x in 0 until w) {
            val i = y * w + x
            var v = dist[i]
            if (x > 0) v = min(v, dist[i - 1] + 1f)
            if (y > 0) {
                v = min(v, dist[i - w] + 1f)
                if (x > 0) v = min(v, dist[i - w - 1] + diag)
                if (x < w - 1) v = min(v, dist[i - w + 1] + diag)
            }
            dist[i] = v
        }
        // Backward chamfer pass.
        for (y in h - 1 downTo 0) for (x in w - 1 downTo 0) {
            val i = y * w + x
            var v = dist[i]
            if (x < w - 1) v = min(v, dist[i + 1] + 1f)
            if (y < h - 1) {
                v = min(v, dist[i + w] + 1f)
                if (x < w - 1) v = min(v, dist[i + w + 1] + diag)
                if (x > 0) v = min(v, dist[i + w - 1] + diag)
            }
            dist[i] = v
        }
        return dist
    }

    /** Inverse mapping: drawn = source sampled at `(pos - center - shift) / scale + center - 0.5` (layer px), bilinear. */
    fun transformImage(
        src: IntArray,
        sw: Int,
        sh: Int,
        scale: Float,
        scx: Float,
        scy: Float,
        transX: Float,
        transY: Float,
    ): IntArray {
        val out = IntArray(sw * sh)
        // The floor keeps the division finite and stops the scale from flipping sign.
        val s = scale.coerceAtLeast(0.01f)
        for (y in 0 until sh) for (x in 0 until sw) {
            // Maps the output pixel back into the source. With sw = 100, scale 2, scx = 50 and no
            // shift, output x = 60 gives 54.5.
            val sx = (x - sw / 2f - transX) / s + scx - 0.5f
            val sy = (y - sh / 2f - transY) / s + scy - 0.5f
            // floor, unlike toInt, rounds negative coordinates down, so pixels left of or above
            // the image get the correct neighbours.
            val x0 = floor(sx).toInt(); val y0 = floor(sy).toInt()
            val fx = sx - x0; val fy = sy - y0
            val c00 = pixelAt(sw, sh, x0, y0, src)
            val c10 = pixelAt(sw, sh, x0 + 1, y0, src)
            val c01 = pixelAt(sw, sh, x0, y0 + 1, src)
            val c11 = pixelAt(sw, sh, x0 + 1, y0 + 1, src)
            // Bilinear weights are multiplied by each sample's alpha, so transparent neighbours do
            // not pull in their colour.
            val w00 = (1f - fx) * (1f - fy) * (c00 ushr 24)
            val w10 = fx * (1f - fy) * (c10 ushr 24)
            val w01 = (1f - fx) * fy * (c01 ushr 24)
            val w11 = fx * fy * (c11 ushr 24)
            val a = w00 + w10 + w01 + w11
            // The output alpha is the truncated interpolated alpha, and each channel is divided by
            // it to give straight colour.
            out[y * sw + x] = if (a <= 0f) 0 else pack(
                a.toInt(),
                weightedSum(c00, w00, c10, w10, c01, w01, c11, w11, a, ChannelFunction(1)),
                weightedSum(c00, w00, c10, w10, c01, w01, c11, w11, a, ChannelFunction(2)),
                weightedSum(c00, w00, c10, w10, c01, w01, c11, w11, a, ChannelFunction(3)),
            )
        }
        return out
    }

    /**
     * Blends matching indices, so top must be at least as long as base.
     */
    fun compositeLayers(base: IntArray, top: IntArray): IntArray =
        IntArray(base.size) { blendOver(base[it], top[it]) }

    /**
     * Returns the inclusive box {minX, minY, maxX, maxY} of pixels whose alpha is at least
     * threshold.
     */
    fun alphaBounds(px: IntArray, w: Int, h: Int, threshold: Int): IntArray? {
        var minX = w; var minY = h; var maxX = -1; var maxY = -1
        for (y in 0 until h) for (x in 0 until w) {
            if ((px[y * w + x] ushr 24) >= threshold) {
                if (x < minX) minX = x
                if (x > maxX) maxX = x
                if (y < minY) minY = y
                if (y > maxY) maxY = y
            }
        }
        // maxX stays -1 only when no pixel passed, and then the result is null.
        return if (maxX < 0) null else intArrayOf(minX, minY, maxX, maxY)
    }

    /**
     * Rec. 601 luma in 0..1, with alpha ignored.
     */
    fun luminance(argb: Int): Float =
        (0.299f * red(argb) + 0.587f * green(argb) + 0.114f * (argb and 0xFF)) / 255f

    /** Weighted average of one channel (extracted by [channel]) over four samples. */
    fun weightedSum(c00: Int, w00: Float, c10: Int, w10: Float, c01: Int, w01: Float,
                    c11: Int, w11: Float, a: Float, channel: (Int) -> Int): Int =
        ((channel(c00) * w00 + channel(c10) * w10 + channel(c01) * w01 + channel(c11) * w11) / a).toInt()
}
