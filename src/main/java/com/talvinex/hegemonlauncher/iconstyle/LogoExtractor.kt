package com.talvinex.hegemonlauncher.iconstyle

import kotlin.math.sqrt

/**
 * Separarea logo-ului de fundal, pur algoritmică:
 *  - [extractLogoLayers] — extrage logo-ul de pe fundal FLAT: flood-fill
 *    de la margini cu prag de culoare ⇒ masca logo-ului.
 *  - [buildLayers] — straturi pentru icoane deja transparente.
 *  - [buildMaskedLayers] — straturi din fundal + mască furnizată (ML).
 *  - [trimToLogo] — dacă un preview e dominat de o placă solidă, îl
 *    înlocuiește cu logo-ul extras de pe placă.
 */
object LogoExtractor {

    /** Fracția de pixeli cu alfa ≥ 16 (alfa brută, la nivel canal). */
    fun opaqueFraction(pixels: IntArray): Float {
        var n = 0
        // ushr keeps alpha unsigned (0..255); with shr any alpha of 128 or more would come out
        // negative. An empty array gives 0f/0 = NaN, which fails every range check below.
        for (p in pixels) if (p ushr 24 >= 16) n++
        return n.toFloat() / pixels.size
    }

    /** Distanță euclidiană între două culori (spațiul RGB). */
    private fun colorDistance(a: Int, b: Int): Int {
        val dr = PixelOps.red(a) - PixelOps.red(b)
        val dg = PixelOps.green(a) - PixelOps.green(b)
        val db = (a and 0xFF) - (b and 0xFF)
        // The maximum is about 441 (sqrt(3·255²)). The result is truncated toward zero, so 40.9
        // counts as 40 against FLOOD_TOL.
        return sqrt((dr * dr + dg * dg + db * db).toFloat()).toInt()
    }

    /** Toleranța de culoare față de fundal pentru flood-fill. */
    private const val FLOOD_TOL = 40
    /** Distanța de culoare la care un pixel de pe marginea logo-ului devine complet opac. */
    private const val EDGE_TOL = 110
    /** Plauzibilitate: sub/peste aceste fracții opace, rezultatul e respins. */
    private const val MIN_COVER = 0.005f
    private const val MAX_COVER = 0.97f
    /** Uniformitatea minimă a marginii plăcii pentru extragerea logo-ului de pe ea. */
    private const val FLAT_BORDER = 0.9f
    /** Aria minimă a plăcii, ca fracție din imagine. */
    private const val PLATE_MIN_AREA = 0.25f
    /** Fracția minimă de pixeli opaci din dreptunghiul plăcii. */
    private const val PLATE_FILL = 0.92f
    /** Fracția minimă de transparență a unei icoane pentru [buildLayers]. */
    private const val TRANSPARENT_MIN = 0.1f

    /**
     * Extrage logo-ul dintr-un preview pe fundal FLAT: fundalul = cea
     * mai frecventă culoare de pe margine; flood-fill de pe margini cu
     * toleranță `FLOOD_TOL` ⇒ masca logo-ului; marginea ei primește alfa
     * parțială (anti-aliasing) ca să iasă curat pe orice fundal.
     */
    fun extractLogoLayers(width: Int, height: Int, pixels: IntArray): IconLayers? {
        // culoarea de fundal = cea mai frecventă pe rândurile/coloanele de margine
        val hist = HashMap<Int, IntArray>() // key → [count, rSum, gSum, bSum]
        fun add(p: Int) {
            if (p ushr 24 < 16) return
            // Each channel is quantized to its top 4 bits, giving 4096 buckets. Example: r=0xAB,
            // g=0x12, b=0xFF gives key 0xA1F.
            val key = PixelOps.red(p) shr 4 shl 8 or (PixelOps.green(p) shr 4 shl 4) or ((p and 0xFF) shr 4)
            val e = hist.getOrPut(key) { IntArray(4) }
            e[0]++; e[1] += PixelOps.red(p); e[2] += PixelOps.green(p); e[3] += p and 0xFF
        }
        for (x in 0 until width) {
            add(pixels[x]); add(pixels[(height - 1) * width + x])
        }
        for (y in 1 until height - 1) {
            add(pixels[y * width]); add(pixels[y * width + width - 1])
        }
        // Null when every border pixel has alpha < 16 or the image is empty.
        val best = hist.values.maxByOrNull { it[0] } ?: return null
        // The background is the mean colour of the winning bucket, not the bucket's quantized key.
        val bg = PixelOps.pack(255, best[1] / best[0], best[2] / best[0], best[3] / best[0])

        // flood-fill de pe margini: tot ce e ≈ fundal devine transparent
        val visited = BooleanArray(width * height)
        // A queue of size width·height is enough because visited is set before a pixel is
        // enqueued, so each index enters at most once.
        val queue = IntArray(width * height)
        var top = 0
        fun visit(i: Int) {
            if (visited[i]) return
            if (colorDistance(pixels[i], bg) <= FLOOD_TOL) {
                visited[i] = true
                queue[top++] = i
            }
        }
        for (x in 0 until width) {
            visit(x); visit((height - 1) * width + x)
        }
        // Corners and the top and bottom rows are offered twice. The visited check makes the
        // repeat harmless.
        for (y in 0 until height) {
            visit(y * width); visit(y * width + width - 1)
        }
        var head = 0
        while (head < top) {
            val i = queue[head++]
            val x = i % width
            val y = i / width
            if (x > 0) visit(i - 1)
            if (x < width - 1) visit(i + 1)
            if (y > 0) visit(i - width)
            if (y < height - 1) visit(i + width)
        }
        // pixelii ≈ fundal neatinși de flood-fill sunt tot fundal
        for (i in visited.indices) {
            // Enclosed areas close to the background colour that the fill cannot reach (for
            // example holes inside letters) also become background. After this, every unvisited
            // pixel is more than FLOOD_TOL from bg.
            if (!visited[i] && colorDistance(pixels[i], bg) <= FLOOD_TOL) visited[i] = true
        }
        // pixelii logo-ului vecini cu fundalul primesc alfa proporțională cu
        // distanța lor de culoare față de fundal
        val alpha = IntArray(width * height) { 255 }
        val layerPixels = IntArray(width * height)
        var visible = 0
        for (i in visited.indices) {
            if (visited[i]) continue
            val x = i % width
            val y = i / width
            val nearEdge = (x > 0 && visited[i - 1]) || (x < width - 1 && visited[i + 1]) ||
                    (y > 0 && visited[i - width]) || (y < height - 1 && visited[i + width])
            if (nearEdge) {
                val d = colorDistance(pixels[i], bg)
                // Edge pixels are always farther than 40 from bg, so alpha starts near 95
                // (255·41/110). A distance of 55 gives 127, and 110 or more gives 255.
                alpha[i] = (255 * d / EDGE_TOL).coerceIn(0, 255)
            }
            // The pixel's own alpha caps the result, so edge softening never raises the opacity.
            layerPixels[i] = PixelOps.withAlpha(pixels[i], minOf(alpha[i], pixels[i] ushr 24))
            if (alpha[i] >= 16) visible++
        }
        // Coverage is measured against the whole image, background included.
        val cover = visible.toFloat() / visited.size
        if (cover !in MIN_COVER..MAX_COVER) return null
        return IconLayers(width, height, SourceLevel.FLAT_BG, IntArray(width * height) { 0xFF000000.toInt() or bg }, layerPixels, isIcon = false)
    }

    /** Straturi pentru icoane deja transparente: fundalul dat + logo-ul. */
    fun buildLayers(
        pixels: IntArray, background: IntArray,
        width: Int, height: Int, level: SourceLevel,
    ): IconLayers? {
        val a = PixelAnalysis.analyze(width, height, pixels)
        // An empty array is rejected by the cover check, because NaN is outside every range.
        if (a.contentBox <= 0f || a.transparent < TRANSPARENT_MIN) return null
        val cover = opaqueFraction(pixels)
        if (cover !in MIN_COVER..MAX_COVER) return null
        // dacă previewul e dominat de o placă solidă, se păstrează doar logo-ul de pe ea
        val logoOnly = trimToLogo(width, height, pixels)
        return IconLayers(width, height, level, background, logoOnly, isIcon = false)
    }

    /**
     * Dacă previewul e dominat de o placă solidă cu margine uniformă,
     * extrage logo-ul de pe ea și îl întoarce la poziția plăcii; altfel
     * întoarce pixelii neschimbați.
     */
    fun trimToLogo(width: Int, height: Int, pixels: IntArray): IntArray {
        // Bounds are used as inclusive [x0, y0, x1, y1] of pixels with alpha ≥ 128.
        val bounds = PixelOps.alphaBounds(pixels, width, height, 128) ?: return pixels
        val boxW = bounds[2] - bounds[0] + 1
        val boxH = bounds[3] - bounds[1] + 1
        // The product is taken as Long to avoid overflow. Example: a 100×100 image needs a box of
        // at least 2500 pixels.
        if (boxW.toLong() * boxH < width * PLATE_MIN_AREA * height) return pixels
        var solid = 0
        for (y in bounds[1]..bounds[3]) for (x in bounds[0]..bounds[2])
            if (pixels[y * width + x] ushr 24 >= 128) solid++
        if (solid < boxW * PLATE_FILL * boxH) return pixels
        val inner = IntArray(boxW * boxH) { i ->
            pixels[(bounds[1] + i / boxW) * width + bounds[0] + i % boxW]
        }
        // extractLogoLayers takes its background from the border, so an uneven border would give
        // it a meaningless colour.
        if (PixelAnalysis.analyze(boxW, boxH, inner).borderFlat < FLAT_BORDER) return pixels
        val layer = extractLogoLayers(boxW, boxH, inner) ?: return pixels
        // Everything outside the plate box stays fully transparent.
        val trimmed = IntArray(width * height)
        for (y in 0 until boxH) for (x in 0 until boxW)
            trimmed[(bounds[1] + y) * width + bounds[0] + x] = layer.logo[y * boxW + x]
        return trimmed
    }

    /** Straturi din mască: logo-ul = iconița originală × masca modelului
     *  (alfa = alfa originală × mască), fundalul = cel primit. */
    fun buildMaskedLayers(
        px: IntArray, mask: IntArray,
        width: Int, height: Int, background: IntArray,
    ): IconLayers? {
        // Mismatched sizes return null instead of throwing.
        if (px.size != width * height || mask.size != px.size
            || background.size != px.size) return null
        // masca trebuie să acopere o fracție plauzibilă din imagine
        val mCover = mask.count { it >= 128 }.toFloat() / mask.size
        if (mCover !in MIN_COVER..MAX_COVER) return null

        val layer = IntArray(px.size) { i ->
            val alpha = (px[i] ushr 24) * mask[i] / 255
            PixelOps.withAlpha(px[i], alpha)
        }
        return IconLayers(width, height, SourceLevel.ML, background, layer, isIcon = false)
    }
}
