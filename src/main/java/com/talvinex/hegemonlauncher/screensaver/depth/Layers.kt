package com.talvinex.hegemonlauncher.screensaver.depth

/**
 * Depth planes for the Inception effect: a per-pixel depth at image size (the person mask pulls
 * people to the front, then edge-aware smoothing), and three hard-cut ARGB layers
 * (background, middle, foreground).
 */
object Layers {
    /** Depth cut points between the three planes. */
    private const val CUT_NEAR = 0.66f
    private const val CUT_MID = 0.33f

    private val representative = floatArrayOf(0.15f, 0.5f, 0.85f)

    /** Hermite smoothstep: 0 below [edge0], 1 above [edge1], smooth in between. */
    fun smoothstep(edge0: Float, edge1: Float, x: Float): Float {
        val t = ((x - edge0) / (edge1 - edge0)).coerceIn(0f, 1f)
        return t * t * (3f - 2f * t)
    }

    /** Typical depth of each plane, background first. */
    fun getRepresentativeDepths(): FloatArray = representative

    /** Shift of plane [i] for the current head pose: nearer planes move more. */
    fun layerOffset(yaw: Float, pitch: Float, offset: Float, i: Int): Pair<Float, Float> {
        val d = representative[i.coerceIn(0, 2)]
        return Pair(yaw * offset * d, pitch * offset * d)
    }

    /**
     * Depth at the image's [w]×[h] size in 0..1 (1 = near). Where [mask] is given its value is
     * the floor. [iterations] rounds of colour-weighted 4-neighbour smoothing keep depth edges on
     * image edges.
     */
    fun refineDepth(argb: IntArray, w: Int, h: Int, depth: DepthMap, mask: FloatArray?, iterations: Int): FloatArray {
        var cur = FloatArray(w * h)
        for (y in 0 until h) for (x in 0 until w) {
            val i = y * w + x
            var d = depth.sampleBilinear(x / (w - 1f).coerceAtLeast(1f), y / (h - 1f).coerceAtLeast(1f))
            if (mask != null) d = maxOf(d, mask[i])
            cur[i] = d
        }
        val seed = cur.copyOf()
        var next = FloatArray(w * h)
        repeat(iterations) {
            for (y in 0 until h) for (x in 0 until w) {
                val i = y * w + x
                var acc = seed[i]
                var wsum = 1f
                if (x > 0) { val k = colorWeight(argb[i], argb[i - 1]); acc += k * cur[i - 1]; wsum += k }
                if (x < w - 1) { val k = colorWeight(argb[i], argb[i + 1]); acc += k * cur[i + 1]; wsum += k }
                if (y > 0) { val k = colorWeight(argb[i], argb[i - w]); acc += k * cur[i - w]; wsum += k }
                if (y < h - 1) { val k = colorWeight(argb[i], argb[i + w]); acc += k * cur[i + w]; wsum += k }
                next[i] = acc / wsum
            }
            val t = cur; cur = next; next = t
        }
        return cur
    }

    /** Three ARGB layers, background first; each keeps the pixels of its depth band opaque. */
    fun buildHardMasks(argb: IntArray, w: Int, h: Int, depth: DepthMap, mask: FloatArray?): List<IntArray> {
        val d = refineDepth(argb, w, h, depth, mask, 8)
        // The background plane stays whole so no holes show behind the moving planes.
        val back = argb.copyOf()
        val mid = IntArray(w * h)
        val front = IntArray(w * h)
        for (i in 0 until w * h) {
            when {
                d[i] >= CUT_NEAR -> front[i] = argb[i]
                d[i] >= CUT_MID -> mid[i] = argb[i]
            }
        }
        return listOf(back, mid, front)
    }

    private fun colorWeight(a: Int, b: Int): Float {
        val dr = ((a shr 16) and 0xff) - ((b shr 16) and 0xff)
        val dg = ((a shr 8) and 0xff) - ((b shr 8) and 0xff)
        val db = (a and 0xff) - (b and 0xff)
        val dist = (dr * dr + dg * dg + db * db).toFloat()
        return 1f / (1f + dist / 900f)
    }
}
