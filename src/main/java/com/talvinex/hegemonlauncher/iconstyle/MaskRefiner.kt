package com.talvinex.hegemonlauncher.iconstyle

import kotlin.math.sqrt

/** Rafinarea unei măști de segmentare: zona logo-ului e dilatată, iar
 *  fundalul din jur e estimat prin box-blur ponderat pe pixelii din afara zonei. */
object MaskRefiner {

    /** Raza box-blur-ului, px. */
    private const val BG_RADIUS = 18

    /** Raza de dilatare a măștii, px. */
    private const val REGION_RADIUS = 10

    /** [T0, T1] – distanța de culoare față de fundal pe care alfa urcă de la 0 la 255. */
    private const val T0 = 22f
    private const val T1 = 60f

    /**
     * Înlocuiește pixelii din zona logo-ului (masca ≥ 64, dilatată cu
     * REGION_RADIUS) cu culoarea fundalului estimată din vecinătate;
     * restul pixelilor rămân neschimbați.
     */
    fun removeFringe(
        width: Int, height: Int,
        px: IntArray, alpha: IntArray,
    ): IntArray {
        val imgW = width
        val imgH = height
        val n = imgW * imgH
        require(px.size == n && alpha.size == n) { "dimensiuni nepotrivite" }

        // 1. masca binară a logo-ului
        val logo = BooleanArray(n) { alpha[it] >= 64 }
        // 2. zona: masca dilatată pe orizontală, apoi pe verticală
        val zone = dilateMask(
            imgH, imgW,
            dilateMask(imgH, imgW, logo, horizontal = true),
            horizontal = false,
        )
        // 3. ponderea fundalului: 1 în afara zonei, 0 în ea
        val bgW = FloatArray(n) { if (zone[it]) 0f else 1f }
        // The zone is the logo grown by a 21×21 square, from separable passes of radius 10. A
        // weight sum under 1 means the whole image is zone. A copy is returned so the result never
        // aliases px.
        if (bgW.sum() < 1f) return px.copyOf() // fără fundal

        // 4. canalele fundalului, ponderate și netezite iterat
        fun veil(c: (Int) -> Int) = FloatArray(n) { c(px[it]) * bgW[it] }
        val wr = smoothIterated(imgW, imgH, veil { PixelOps.red(it) })
        val wg = smoothIterated(imgW, imgH, veil { PixelOps.green(it) })
        val wb = smoothIterated(imgW, imgH, veil { it and 0xFF })
        // This is a normalized blur: each blurred weighted channel divided by the blurred weight
        // is the average of background pixels only. Example: with 30% background nearby, wr =
        // 0.3·avgR and a = 0.3, giving avgR.
        val bgAlpha = smoothIterated(imgW, imgH, bgW)

        val out = IntArray(n)
        for (i in 0 until n) {
            val a = bgAlpha[i]
            // A weight of 0.001 or less means no background pixel reaches this point through three
            // radius-18 passes, so the original is kept.
            if (!zone[i] || a <= 0.001f) { out[i] = px[i]; continue }
            val r = (wr[i] / a).toInt()
            val g = (wg[i] / a).toInt()
            val b = (wb[i] / a).toInt()
            // Replaced pixels are always fully opaque.
            out[i] = PixelOps.pack(0xFF, r, g, b)
        }
        return out
    }

    /**
     * Rafinează masca: în zona dilatată, alfa crește liniar între T0 și T1
     * cu distanța de culoare față de fundalul estimat local (sau media
     * fundalului, unde nu există vecinătate de fundal); în afara zonei e 0.
     */
    fun refineMask(
        width: Int, height: Int,
        px: IntArray, alpha: IntArray,
    ): IntArray {
        val imgW = width
        val imgH = height
        val n = imgW * imgH
        require(px.size == n && alpha.size == n) { "dimensiuni nepotrivite" }

        val logo = BooleanArray(n) { alpha[it] >= 64 }
        val zone = dilateMask(
            imgH, imgW,
            dilateMask(imgH, imgW, logo, horizontal = true),
            horizontal = false,
        )
        val bgW = FloatArray(n) { if (zone[it]) 0f else 1f }

        // media culorii fundalului
        var count = 0
        var sumR = 0f
        var sumG = 0f
        var sumB = 0f
        for (i in 0 until n) {
            if (!zone[i]) {
                sumR += PixelOps.red(px[i]).toFloat()
                sumG += PixelOps.green(px[i]).toFloat()
                sumB += (px[i] and 0xFF).toFloat()
                count++
            }
        }
        // With no pixels outside the zone there is no background to measure.
        if (count == 0) return alpha.copyOf()
        val meanR = sumR / count
        val meanG = sumG / count
        val meanB = sumB / count

        fun veil(c: (Int) -> Int) = FloatArray(n) { c(px[it]) * bgW[it] }
        val wr = smoothIterated(imgW, imgH, veil { PixelOps.red(it) })
        val wg = smoothIterated(imgW, imgH, veil { PixelOps.green(it) })
        val wb = smoothIterated(imgW, imgH, veil { it and 0xFF })
        val bgAlpha = smoothIterated(imgW, imgH, bgW)

        val out = IntArray(n)
        for (i in 0 until n) {
            if (!zone[i]) continue
            val w = bgAlpha[i]
            // The global mean is used where no local background reaches.
            val bgR = if (w > 0.001f) wr[i] / w else meanR
            val bgG = if (w > 0.001f) wg[i] / w else meanG
            val bgB = if (w > 0.001f) wb[i] / w else meanB
            val dr = PixelOps.red(px[i]) - bgR
            val dg = PixelOps.green(px[i]) - bgG
            val db = (px[i] and 0xFF) - bgB
            val dist = sqrt(dr * dr + dg * dg + db * db)
            // A distance of 22 or less gives 0, and 60 or more gives 255. Example: 41 gives
            // (41-22)/38 = 0.5, which becomes 128.
            out[i] = (((dist - T0) / (T1 - T0)).coerceIn(0f, 1f) * 255f + 0.5f).toInt()
        }
        return out
    }

    /** Dilatare 1D a unei măști binare pe rânduri (horizontal) sau coloane:
     *  un pixel devine activ dacă există un pixel activ la cel mult
     *  REGION_RADIUS pe aceeași linie (sume prefix). */
    private fun dilateMask(
        height: Int, width: Int, mask: BooleanArray, horizontal: Boolean,
    ): BooleanArray {
        val outMask = BooleanArray(mask.size)
        val lines = if (horizontal) height else width
        val length = if (horizontal) width else height
        // prefix[0] stays 0 and each line rewrites 1..length, so one buffer serves every line.
        val prefix = IntArray(length + 1)
        for (l in 0 until lines) {
            for (i in 0 until length) {
                val idx = if (horizontal) l * width + i else i * width + l
                prefix[i + 1] = prefix[i] + if (mask[idx]) 1 else 0
            }
            for (a in 0 until length) {
                val lo = maxOf(0, a - REGION_RADIUS)
                // prefix[hi+1] - prefix[lo] counts active pixels in [a-10, a+10], clipped to the
                // line.
                if (prefix[minOf(length - 1, a + REGION_RADIUS) + 1] - prefix[lo] > 0) { // există vreun pixel activ
                    val idx = if (horizontal) l * width + a else a * width + l
                    outMask[idx] = true
                }
            }
        }
        return outMask
    }

    /** Box-blur iterat de 3 ori pe ambele axe (aproximează un gaussian). */
    private fun smoothIterated(
        width: Int, height: Int, values: FloatArray,
    ): FloatArray {
        var src = values
        repeat(3) {
            src = boxBlurPass(src, width, height, horizontal = true)
            src = boxBlurPass(src, width, height, horizontal = false)
        }
        return src
    }

    /** O trecere de box-blur 1D (rază BG_RADIUS) cu fereastră glisantă;
     *  marginile sunt extinse cu pixelul de capăt. */
    private fun boxBlurPass(
        values: FloatArray, width: Int, height: Int, horizontal: Boolean,
    ): FloatArray {
        val out = FloatArray(values.size)
        val lines = if (horizontal) height else width
        val length = if (horizontal) width else height
        // Window width is 37 for radius 18.
        val r = 2 * BG_RADIUS + 1
        repeat(lines) { line ->
            var sum = 0f
            // The first window is centred on position 0. Clamping counts the first pixel 19 times.
            for (pos in -BG_RADIUS..BG_RADIUS) {
                sum += sample(values, horizontal, line, pos, width, length)
            }
            for (i in 0 until length) {
                out[if (horizontal) line * width + i else i * width + line] = sum * (1f / r)
                // Slides the window by one: adds position i+1+R and drops i-R.
                sum += sample(values, horizontal, line, i + 1 + BG_RADIUS, width, length) -
                        sample(values, horizontal, line, i - BG_RADIUS, width, length)
            }
        }
        return out
    }

    private fun sample(p: FloatArray, horizontal: Boolean, line: Int, i: Int, width: Int, length: Int): Float {
        // Clamping repeats the end pixel beyond either edge.
        val idx = i.coerceIn(0, length - 1)
        return if (horizontal) p[line * width + idx] else p[idx * width + line]
    }
}
