/*
 * Renders an icon by running an IconStyle's steps in order over three same-sized ARGB layers: the
 * logo, the background, and an effects layer fx that starts fully transparent. composeLayers owns
 * the loop, and each step replaces one or more of those arrays using PixelOps, Noise and
 * Rearranger, while the helper methods below build new arrays rather than editing their input.
 * Most logo-only steps are skipped when the layers report no pixel source. Shape and Border steps
 * are only recorded during the loop and are applied once, after back, fx and logo are composited
 * in that order.
 */
package com.talvinex.hegemonlauncher.iconstyle

/** Executes icon-style pipelines over logo/background pixel layers. */
object IconRenderer {
    /**
     * Share of the logo's alpha-weighted coverage that must be dark (luminance below 0.28) for the
     * logo to count as dark. Filter, Background AUTO and Halo all compare against it.
     */
    private const val DARK_LOGO = 0.35f
    /**
     * Minimum Euclidean RGB distance between neighbouring pixels for renderNeonEdge to treat them
     * as a colour edge; it is compared squared (48² = 2304) to avoid a square root.
     */
    private const val EDGE_STEP = 48
    /**
     * Fixed noise seeds keep Corrode, Grain and Stain patterns identical from one render to the
     * next for the same size. Stain also uses SEED_STAIN + 1 for its finer texture.
     */
    private const val SEED_CORRODE = 13
    private const val SEED_GRAIN = 3
    private const val SEED_STAIN = 21

    /**
     * Returns the final w*h ARGB array for the given layers. Step order matters: each step reads
     * the current back, logo and fx left by earlier steps, except KEEP, BLUR and FROST
     * backgrounds, which start again from the untouched layers. Sizes scale with short, the
     * smaller side, so fractional step values behave the same on non-square canvases.
     */
    fun composeLayers(layers: IconLayers, style: IconStyle): IntArray {
        val w = layers.w
        val h = layers.h
        val short = minOf(w, h).toFloat()
        // logo and back start as the input arrays themselves; every step below assigns new arrays
        // instead of writing into them, so the caller's layers are not modified here.
        var logo = layers.logo
        var back = layers.background
        var fx = IntArray(w * h)
        // Shape and Border hold only the last such step seen; their position in the step list does
        // not affect when they are drawn.
        var shape: IconStep.Shape? = null
        var border: IconStep.Border? = null
        for (step in style.steps) {
            when (step) {
                is IconStep.Filter -> {
                    // The logo counts as dark when most of its visible weight is dark.
                    var weight = 0f
                    // Weights each pixel by its alpha, so faint antialiased fringes count less
                    // than solid areas. Example: 100 opaque pixels of which 40 are dark gives 0.4
                    // > 0.35, so the logo is dark.
                    var darkWeight = 0f
                    for (c in logo) {
                        val alpha = (c ushr 24) / 255f
                        if (alpha <= 0f) continue
                        weight += alpha
                        if (PixelOps.luminance(c) < 0.28f) darkWeight += alpha
                    }
                    val dark = weight > 0f && darkWeight / weight > DARK_LOGO
                    // For MONO with a pixel source only the logo is filtered; in every other case
                    // the same filter is also run over back and fx so the whole icon takes the
                    // tone.
                    if (step.mode == FilterMode.MONO && layers.hasPixelSource()) {
                        logo = applyFilter(logo, step, dark)
                    } else {
                        logo = applyFilter(logo, step, dark)
                        back = applyFilter(back, step, dark)
                        fx = applyFilter(fx, step, dark)
                    }
                }

                is IconStep.Background -> {
                    // Without a pixel source only modes that reuse the supplied background (KEEP,
                    // BLUR, FROST) are applied; any other background mode is skipped and back
                    // stays as it is.
                    if (!layers.hasPixelSource() && step.mode != BackgroundMode.KEEP && step.mode != BackgroundMode.BLUR && step.mode != BackgroundMode.FROST) {
                        continue
                    }
                    back = when (step.mode) {
                        BackgroundMode.KEEP -> {
                            // KEEP restores the original background, discarding what earlier steps
                            // did to back.
                            layers.background
                        }

                        BackgroundMode.REMOVE, BackgroundMode.GLASS -> {
                            // REMOVE and GLASS both leave a fully transparent background here.
                            IntArray(w * h)
                        }

                        BackgroundMode.SOLID -> {
                            val c = step.color
                            IntArray(w * h) { c }
                        }

                        BackgroundMode.GRADIENT -> {
                            // t runs from 0 on the top row to 1 on the bottom row; maxOf(1, h - 1)
                            // avoids dividing by zero when h is 1.
                            IntArray(w * h) { i ->
                                val t = (i / w).toFloat() / maxOf(1, h - 1)
                                PixelOps.mixColors(t, step.color, step.color2)
                            }
                        }

                        BackgroundMode.BLUR -> {
                            // Blurs the original background with the original logo composited over
                            // it, so earlier Crop or Logo transforms are not reflected. Radius is
                            // step.blur times the short side, at least 1: blur 0.05 on a 192-pixel
                            // side gives 9.
                            PixelOps.boxBlur(
                                PixelOps.compositeLayers(layers.background, layers.logo),
                                w, h, maxOf(1, (step.blur * short).toInt())
                            )
                        }

                        BackgroundMode.FROST -> {
                            val source =
                                PixelOps.compositeLayers(layers.background, layers.logo)
                            val blurred = PixelOps.boxBlur(
                                source, w, h, maxOf(1, (step.blur * short).toInt())
                            )
                            val glower =
                                (step.color2 ushr 24) / 255f
                            val branch = IntArray(blurred.size)
                            for (i in branch.indices) {
                                val t = (i / w).toFloat() / maxOf(1, h - 1)
                                val u = (i % w).toFloat() / maxOf(1, w - 1)
                                // corner is 0 at the top-left pixel and 1 at the bottom-right,
                                // averaging the row and column fractions.
                                val corner = (t + u) / 2f
                                val base = PixelOps.withAlpha(
                                    blurred[i],
                                    ((blurred[i] ushr 24) * glower).toInt()
                                )
                                // The tint from step.color fades along that diagonal: 1.25 -
                                // 1.1*corner clamped to 0.05..1 gives full strength at the
                                // top-left (clamped from 1.25) and 0.15 at the bottom-right, times
                                // color's own alpha.
                                val edge = (
                                        (1.25f - corner * 1.1f).coerceIn(
                                            0.05f,
                                            1f
                                        ) * (step.color ushr 24)).toInt()
                                branch[i] =
                                    PixelOps.blendOver(
                                        base,
                                        PixelOps.withAlpha(step.color, edge)
                                    )
                            }
                            branch
                        }

                        BackgroundMode.AUTO -> {
                            // Same alpha-weighted dark test as Filter, run on the original logo
                            // rather than the current one.
                            var backWeight = 0f
                            var darkWeight = 0f
                            for (c in layers.logo) {
                                val alpha = (c ushr 24) / 255f
                                if (alpha <= 0f) continue
                                backWeight += alpha
                                if (PixelOps.luminance(c) < 0.28f) darkWeight += alpha
                            }
                            val light = backWeight > 0f && darkWeight / backWeight > DARK_LOGO
                            var color = step.color
                            var color2 = step.color2
                            // When the logo is dark, both gradient colours are mixed with white
                            // (factors 0.9 and 0.82) and their alpha is raised 1.5 times, capped
                            // at 255; an alpha of 200 becomes 255, one of 100 becomes 150.
                            if (light) {
                                color = PixelOps.withAlpha(
                                    PixelOps.mixColors(
                                        0.9f,
                                        color,
                                        0xFFFFFFFF.toInt()
                                    ), minOf(255, ((color ushr 24) * 1.5f).toInt())
                                )
                                color2 =
                                    PixelOps.withAlpha(
                                        PixelOps.mixColors(
                                            0.82f,
                                            color2,
                                            0xFFFFFFFF.toInt()
                                        ), minOf(255, ((color2 ushr 24) * 1.5f).toInt())
                                    )
                            }
                            // Vertical gradient from color on the top row to color2 on the bottom,
                            // using the same row fraction as GRADIENT.
                            IntArray(w * h) { i ->
                                val t = (i / w).toFloat() / maxOf(1, h - 1)
                                PixelOps.mixColors(t, color, color2)
                            }
                        }
                    }
                }

                is IconStep.Crop -> {
                    // A logo crop needs the logo pixels; a whole-icon crop can still run without a
                    // pixel source.
                    if (step.target == CropTarget.LOGO && !layers.hasPixelSource()) continue
                    // Zoom so that the subject plus its padding fills the frame.
                    val maskSrc =
                        if (step.target == CropTarget.LOGO) logo else PixelOps.compositeLayers(
                            back,
                            logo
                        )
                    // alphaBounds yields [x0, y0, x1, y1] over pixels with alpha above the
                    // threshold; the +1 terms treat x1 and y1 as inclusive. If nothing qualifies
                    // the step is skipped.
                    val bounds = PixelOps.alphaBounds(maskSrc, w, h, threshold = 16) ?: continue
                    val subjW = (bounds[2] - bounds[0] + 1).toFloat()
                    val subjH = (bounds[3] - bounds[1] + 1).toFloat()
                    // target is the frame-to-subject ratio wanted: padding 0.1 on each side gives
                    // 1.2.
                    val target = 1f + step.padding * 2f
                    val floor = if (step.target == CropTarget.LOGO) 1f else 0.25f
                    // Takes the tighter of the two axes so the padded subject fits both ways.
                    // Example: 192×192 canvas, subject 96×64, target 1.2 gives min(1.667, 2.5) =
                    // 1.667. A logo crop never shrinks (floor 1), a whole-icon crop may shrink to
                    // 0.25, and both cap at 4.
                    val scale = minOf(w / (subjW * target), h / (subjH * target)).coerceIn(
                        floor,
                        4f
                    )
                    // Centre of the subject box in pixel-edge coordinates, used as the scaling
                    // origin.
                    val cx = (bounds[0] + bounds[2] + 1) / 2f
                    val cy = (bounds[1] + bounds[3] + 1) / 2f
                    // All three layers get the same transform so background, effects and logo stay
                    // aligned.
                    back =
                        PixelOps.transformImage(back, w, h, scale, cx, cy, 0f, 0f)
                    logo =
                        PixelOps.transformImage(logo, w, h, scale, cx, cy, 0f, 0f)
                    fx = PixelOps.transformImage(fx, w, h, scale, cx, cy, 0f, 0f)
                }

                is IconStep.Logo -> {
                    if (!layers.hasPixelSource()) continue
                    // Scales the logo about the canvas centre and moves it by step.x and step.y as
                    // fractions of the width and height.
                    logo = PixelOps.transformImage(
                        logo,
                        w,
                        h,
                        step.scale,
                        w / 2f,
                        h / 2f,
                        step.x * w,
                        step.y * h
                    )
                }

                is IconStep.Outline -> {
                    if (!layers.hasPixelSource()) continue
                    // Only the logo's alpha goes into the distance transform; d is then used as
                    // the distance from the logo, which the ring is drawn out from.
                    val alpha = IntArray(logo.size)
                    for (i in logo.indices) alpha[i] = logo[i] ushr 24
                    val dist =
                        PixelOps.distanceTransform(alpha, w, h)
                    val stroke = maxOf(1f, step.width * short)
                    val feather = step.softness * short
                    val ring = IntArray(logo.size)
                    for (i in logo.indices) {
                        val d = dist[i]
                        val cover = when {
                            // Coverage is 1 up to half a pixel inside the stroke. With feather
                            // above 0 it then falls linearly to 0 over feather pixels past the
                            // stroke; otherwise it drops over one pixel. Example: stroke 4, no
                            // feather gives d=3.5 → 1, d=4 → 0.5, d=4.5 → 0; with feather 2, d=5
                            // gives 0.5.
                            d <= stroke - 0.5f -> 1f
                            feather > 0f && d < stroke + feather -> 1f - (d - stroke).coerceAtLeast(
                                0f
                            ) / feather

                            else -> (stroke + 0.5f - d).coerceIn(0f, 1f)
                        }
                        val a = (cover * (step.color ushr 24)).toInt()
                        ring[i] =
                            PixelOps.withAlpha(step.color, a)
                    }
                    // The ring is added to fx as the second layer, after any effects already
                    // there.
                    fx = PixelOps.compositeLayers(fx, ring)
                }

                is IconStep.Shadow -> {
                    if (!layers.hasPixelSource()) continue
                    val alpha = IntArray(logo.size) { i ->
                        val a = (step.alpha * (logo[i] ushr 24) * (step.color ushr 24) / 255f).toInt()
                        PixelOps.withAlpha(step.color, a)
                    }
                    // Scale 1 about the centre, so this is only a shift by a fraction of the
                    // canvas size.
                    val shifted = PixelOps.transformImage(
                        alpha,
                        w,
                        h,
                        scale = 1f,
                        scx = w / 2f,
                        scy = h / 2f,
                        transX = step.x * w,
                        transY = step.y * h
                    )
                    val shadow = PixelOps.boxBlur(
                        shifted,
                        w,
                        h,
                        maxOf(0, (step.radius * short).toInt())
                    )
                    // The shadow goes in as the first layer ahead of fx, the same position back
                    // takes in the final composite.
                    fx = PixelOps.compositeLayers(shadow, fx)
                }

                is IconStep.Halo -> {
                    if (!layers.hasPixelSource()) continue
                    var subjectWeight = 0f
                    var subjectDarkWeight = 0f
                    for (c in logo) {
                        val alpha = (c ushr 24) / 255f
                        if (alpha <= 0f) continue
                        subjectWeight += alpha
                        if (PixelOps.luminance(c) < 0.28f) subjectDarkWeight += alpha
                    }
                    // A dark logo gets a white halo and any other logo a black one, so the halo
                    // contrasts with the subject.
                    val haloColor = if (subjectWeight > 0f && subjectDarkWeight / subjectWeight > DARK_LOGO) 0xFFFFFFFF.toInt() else 0xFF000000.toInt()
                    // Keeps only alpha (RGB zero) so the blur spreads the logo's silhouette, not
                    // its colours.
                    val alpha = IntArray(logo.size) { (logo[it] ushr 24) shl 24 }
                    val blurred = PixelOps.boxBlur(
                        alpha,
                        w,
                        h,
                        maxOf(1, (step.radius * short).toInt())
                    )
                    // Plate alpha is strength times the blurred alpha, capped at 255, so a
                    // strength above 1 can make the halo denser than the silhouette.
                    val plate = IntArray(logo.size) { i ->
                        PixelOps.withAlpha(haloColor, minOf(255, (step.strength * (blurred[i] ushr 24)).toInt()))
                    }
                    fx = PixelOps.compositeLayers(plate, fx)
                }

                is IconStep.Satin -> {
                    if (!layers.hasPixelSource()) continue
                    val alpha = FloatArray(logo.size) { (logo[it] ushr 24) / 255f }
                    val bounds = PixelOps.alphaBounds(
                        logo,
                        w,
                        h,
                        threshold = 13
                    )
                    // With no logo pixels above the threshold, the etch layer is empty and the
                    // logo is left unchanged; otherwise the pair holds the etch layer and the
                    // recoloured logo.
                    val out: Pair<IntArray, IntArray> = if (bounds == null) {
                        IntArray(logo.size) to logo
                    } else {
                        val subjHeight = maxOf(1, bounds[3] - bounds[1]).toFloat()
                        val subjWidth = maxOf(1, bounds[2] - bounds[0]).toFloat()
                        // The distance transform runs on inverted alpha, and its result is used as
                        // distance into the solid interior when computing interiorFade.
                        val coverageAlpha = IntArray(logo.size) { 255 - (logo[it] ushr 24) }
                        val interiorDistance =
                            PixelOps.distanceTransform(coverageAlpha, w, h)
                        val inset = maxOf(1.2f, short * 0.010f)
                        val insetMax = maxOf(1, (short * 0.008f).toInt())
                        // Positive where a pixel is more opaque than the one insetMax pixels up
                        // and to the left, so it marks edges facing the top-left; the difference
                        // is tripled and clamped to 0..1.
                        val insetMask =
                            FloatArray(logo.size) { i ->
                                val ix = i % w
                                val iy = i / w
                                val nx = ix - insetMax
                                val ny = iy - insetMax
                                val nearer =
                                    if (nx >= 0 && ny >= 0) alpha[ny * w + nx] else 0f
                                ((alpha[i] - nearer) * 3f).coerceIn(
                                    0f,
                                    1f
                                )
                            }
                        val edgeGlow =
                            Noise.blurRepeated(w, h, 2, insetMask)
                        val edgeOffsetY = (short * 0.018f).toInt()
                        val edgeOffsetX = (short * 0.006f).toInt()
                        // Samples alpha from up and to the left by the offsets, moving the
                        // silhouette down and right before it is blurred into the etch.
                        val edgeSource = FloatArray(logo.size) { i ->
                            val sx = i % w - edgeOffsetX
                            val sy = i / w - edgeOffsetY
                            if (sx < 0 || sy < 0 || sx >= w || sy >= h) 0f else alpha[sy * w + sx]
                        }
                        val tension = maxOf(1, (short * 0.028f).toInt())
                        val tensed = Noise.blurRepeated(w, h, tension, edgeSource)
                        // Etch colour is a fixed dark blue; its alpha is the blurred shifted rim
                        // scaled by 0.55 and reduced over the opaque logo (seat falls to 0.4 at
                        // full alpha), so it shows most just outside the shape.
                        val etch = IntArray(logo.size) { i ->
                            val rim = tensed[i] * 255f * .55f
                            val seat = (1f - alpha[i] * .6f)
                            PixelOps.pack(
                                (rim * seat).toInt(),
                                10,
                                14,
                                28
                            )
                        }
                        val highlight = IntArray(logo.size) { i ->
                            if (alpha[i] <= 0f) return@IntArray 0
                            val x = i % w
                            val y = i / w
                            // A diagonal band of shine across the subject's bounds, fading towards the bottom.
                            val vertical = ((y - bounds[1]) / subjHeight).coerceIn(0f, 1f)
                            val horizontal = ((x - bounds[0]) / subjWidth).coerceIn(0f, 1f)
                            val tone = vertical * .8f + horizontal
                            // band peaks at 1 where tone is 0.55 and reaches 0 at 0.28 either
                            // side. Example: top row (vertical 0) at horizontal 0.55 gives band 1;
                            // at horizontal 0.27 it gives 0.
                            val band = (1f - kotlin.math.abs(tone - 0.55f) / .28f).coerceIn(0f, 1f)
                            // Brightness starts at step.opacity, loses up to 0.30 towards the
                            // bottom of the subject, and gains step.shine times band squared.
                            val lit = step.opacity - vertical * .30f + step.shine * (band * band)
                            val veil = alpha[i] * lit
                            // Only pixels at least half opaque and within about inset + 0.5 of the
                            // outline get the white edge highlight.
                            val interiorFade =
                                if (alpha[i] < .5f) 0f else (inset + .5f - interiorDistance[i]).coerceIn(
                                    0f,
                                    1f
                                )
                            val coolTone = (edgeGlow[i].coerceIn(0f, 1f) * .55f + .45f) * interiorFade
                            // Base colour is 30% of the logo's own colour and 70% of step.color
                            // with veil as alpha, overlaid with white at up to 90% where coolTone
                            // is set.
                            PixelOps.blendOver(
                                PixelOps.pack(
                                    (veil * 255f).toInt(),
                                    (PixelOps.red(logo[i]) * .30f + PixelOps.red(step.color) * .70f).toInt(),
                                    (PixelOps.green(logo[i]) * .30f + PixelOps.green(step.color) * .70f).toInt(),
                                    ((logo[i] and 0xff) * .30f + (step.color and 0xff) * .70f).toInt()
                                ),
                                PixelOps.pack(
                                    (coolTone * .90f * 255f).toInt(),
                                    255,
                                    255,
                                    255
                                )
                            )
                        }
                        etch to highlight
                    }
                    // etch goes in as the first layer ahead of fx, and the recoloured logo
                    // replaces the current logo.
                    fx = PixelOps.compositeLayers(out.first, fx)
                    logo = out.second
                }

                is IconStep.Grain -> {
                    // Background and logo use different seeds, so their grain patterns do not line
                    // up.
                    back = applyGrain(back, step.amount, w, seed = SEED_GRAIN)
                    logo = applyGrain(logo, step.amount, w, seed = 10)
                }

                is IconStep.Vignette -> {
                    back = applyVignette(back, step.strength, w, h)
                    logo = applyVignette(logo, step.strength, w, h)
                }

                is IconStep.Stain -> {
                    // Two noise fields at different scales (the second 0.36 of the first) mix into
                    // one staining map shared by both layers, so stains line up across background
                    // and logo.
                    val patches = Noise.generateNoiseMask(
                        w,
                        h,
                        maxOf(1, (step.scale * short).toInt()),
                        SEED_STAIN
                    )
                    val texture = Noise.generateNoiseMask(
                        w, h, maxOf(1, (step.scale * short * .36f).toInt()), SEED_STAIN + 1
                    )
                    // Weights 0.55 and 0.35 with a -0.15 offset, clamped: patches 1 and texture 1
                    // give 0.75; patches 0.2 and texture 0.1 give -0.005, clamped to 0 (no stain).
                    val staining = FloatArray(w * h) { i ->
                        (patches[i] * .55f + texture[i] * .35f - .15f).coerceIn(
                            0f,
                            1f
                        )
                    }
                    back = applyStain(back, step, staining)
                    logo = applyStain(logo, step, staining)
                }

                is IconStep.Corrode -> {
                    if (!layers.hasPixelSource()) continue
                    // Noise eats away alpha in a band along the logo's edges.
                    val extra = step.amount
                    val coveredAlpha =
                        IntArray(logo.size) { 255 - (logo[it] ushr 24) }
                    val distanceToEdge1 =
                        PixelOps.distanceTransform(coveredAlpha, w, h)
                    // Noise cell size is 0.6% of the short side, at least 1.
                    val noiseScale = maxOf(1, (short * 0.006f).toInt())
                    val grain =
                        Noise.generateNoiseMask(w, h, noiseScale, seed = SEED_CORRODE)
                    // Noise values above eaten are cut; amount 0 gives 0.83 and amount 1 gives
                    // 0.53, so more amount marks more pixels.
                    val eaten = 0.83f - extra * .30f
                    // Only pixels within depth of the edge are affected: on a 192-pixel side depth
                    // is 2.304. alpha here is 1 at distance 0 and reaches 0 at depth.
                    val depth = maxOf(1f, short * 0.012f)
                    logo = IntArray(logo.size) { i ->
                        val a = logo[i] ushr 24
                        val inCloud = grain[i] > eaten
                        val alpha = (1f - distanceToEdge1[i] / depth).coerceIn(
                            0f,
                            1f
                        )
                        // Transparent pixels, pixels outside the noise cloud and pixels deeper
                        // than depth keep their value; the rest lose up to 85% of their alpha.
                        if (a == 0 || !inCloud || alpha <= 0f) {
                            logo[i]
                        } else {
                            PixelOps.withAlpha(
                                logo[i], ((1f - alpha * 0.85f) * a).toInt()
                            )
                        }
                    }
                }

                is IconStep.NeonEdge -> {
                    if (!layers.hasPixelSource()) continue
                    // The neon pixels replace the logo, and the outer glow goes in as the first
                    // layer ahead of fx.
                    val result = renderNeonEdge(logo, step, w, h, short)
                    logo = result.first
                    fx = PixelOps.compositeLayers(result.second, fx)
                }

                is IconStep.Shape -> {
                    shape = step
                }

                is IconStep.Border -> {
                    border = step
                }

                is IconStep.Rearrange -> {
                    // Skipped without a pixel source or when the layers are flagged as an icon.
                    // The logo is split into two parts at a vertical line and restacked as two
                    // rows.
                    if (!layers.hasPixelSource() || layers.isIcon) continue
                    val gap = step.gap
                    val fill = step.fill
                    // Pixels at alpha 64 or above count as subject for choosing the split; a
                    // looser threshold of 16 is used later for placing the parts.
                    val subject = BooleanArray(logo.size) { (logo[it] ushr 24) >= 64 }
                    val boundingBox = Rearranger.findBoundingBox(subject, w, 0, w, h) ?: continue
                    val split: Int = run {
                        val rowHasSubject = BooleanArray(h) { y ->
                            (0 until w).any { subject[y * w + it] }
                        }
                        val colHasSubject = BooleanArray(w) { x ->
                            (0 until h).any { subject[it * w + x] }
                        }
                        // With h = 192 crossWalk is max(5, 7) = 7, and with w = 192 splitStart is
                        // max(4, 2) = 4.
                        val crossWalk = maxOf(5, (h * 0.04f).toInt())
                        val splitStart = maxOf(4, (w * 0.0125f).toInt())
                        // If any run that findRuns reports over the row flags inside the box is
                        // crossWalk rows or longer, no split is chosen and the step is skipped.
                        val midHadRow = Rearranger.findRuns(rowHasSubject, boundingBox.y0, boundingBox.y1 - 1).any { it.last - it.first + 1 >= crossWalk }
                        if (midHadRow) return@run -1
                        var subPixels = 0
                        for (p in subject) if (p) subPixels++
                        var edgeFallback = -1
                        var best = -1
                        // Each column run at least splitStart wide is a candidate, split at its
                        // midpoint; candidates whose left or right side has no subject are
                        // dropped.
                        for (range in Rearranger.findRuns(colHasSubject, boundingBox.x0, boundingBox.x1 - 1)) {
                            val runStart = range.first
                            val runEnd = range.last
                            if (runEnd - runStart + 1 < splitStart) continue
                            val splitX = (runStart + runEnd + 1) / 2
                            val leftBounds = Rearranger.findBoundingBox(subject, w, boundingBox.x0, splitX, h) ?: continue
                            val rightBounds = Rearranger.findBoundingBox(subject, w, splitX, boundingBox.x1, h) ?: continue
                            val leftWeight = Rearranger.countSet(subject, w, boundingBox.x0, splitX, h) / subPixels.toFloat()
                            val rightWeight = Rearranger.countSet(subject, w, splitX, boundingBox.x1, h) / subPixels.toFloat()
                            // best keeps the first candidate whose left part has an aspect of
                            // 0.5..2 and 15–80% of the subject, with at least 6% on the right.
                            if (best < 0) {
                                val leftAspect =
                                    leftBounds.width.toFloat() / leftBounds.height
                                if (leftAspect in 0.5f..2f && leftWeight in 0.15f..0.8f
                                    && rightWeight >= 0.06f
                                ) {
                                    best = splitX
                                }
                            }
                            val rightAspect =
                                rightBounds.width.toFloat() / rightBounds.height
                            // edgeFallback takes the mirrored test on the right part and keeps the
                            // last candidate that passes; it is used only when no candidate set
                            // best.
                            if (rightAspect in 0.5f..2f && rightWeight in 0.15f..0.8f
                                && leftWeight >= 0.06f
                            ) {
                                edgeFallback = splitX
                            }
                        }
                        if (best < 0) best = edgeFallback
                        best
                    }
                    if (split < 0) continue
                    val solid = BooleanArray(logo.size) { (logo[it] ushr 24) >= 16 }
                    logo = run {
                        val boxLeft =
                            Rearranger.findBoundingBox(solid, w, 0, split, h) ?: return@run null
                        val boxRight =
                            Rearranger.findBoundingBox(solid, w, split, w, h) ?: return@run null
                        // The part with the smaller width-to-height ratio becomes wide and goes in
                        // the top row; the other becomes slim and goes below it.
                        val leftFirst = boxLeft.width.toFloat() / boxLeft.height <= boxRight.width.toFloat() / boxRight.height
                        val wide = if (leftFirst) boxLeft else boxRight
                        val slim = if (leftFirst) boxRight else boxLeft
                        val wideRange = if (leftFirst) 0 until split else split until w
                        val slimRange = if (leftFirst) split until w else 0 until split
                        // Each part grows to fit fill times the width and a share of the height
                        // (46% for wide, 30% for slim), never below its current size.
                        val maxByWidth = fill * w / wide.width
                        val maxByHeight = 0.46f * h / wide.height
                        val maxByWidthSlim = fill * w / slim.width
                        val maxByHeightSlim = 0.30f * h / slim.height
                        var wideScale = maxOf(1f, minOf(maxByWidth, maxByHeight))
                        var slimScale = maxOf(1f, minOf(maxByWidthSlim, maxByHeightSlim))
                        var rowGap = gap * h
                        var stackHeight = wide.height * wideScale + rowGap + slim.height * slimScale
                        val heightLimit = 0.92f * h
                        // If the stacked rows plus gap exceed 92% of the height, scales and gap
                        // shrink by one factor: h = 192 gives a limit of 176.64, so a 220-pixel
                        // stack is scaled by about 0.803.
                        if (stackHeight > heightLimit) {
                            val shrink = heightLimit / stackHeight
                            wideScale *= shrink
                            slimScale *= shrink
                            rowGap *= shrink
                        }
                        stackHeight = wide.height * wideScale + rowGap + slim.height * slimScale
                        // Centres the whole stack vertically: cyLeft is the centre of the top row
                        // and cyRight of the row below the gap.
                        val cyLeft = ((h - stackHeight) / 2f) + wide.height * wideScale / 2f
                        val cyRight = ((h - stackHeight) / 2f) + wide.height * wideScale + rowGap + slim.height * slimScale / 2f
                        val wideLayer = Rearranger.placeInBox(logo, w, h, wideRange, wide, wideScale, cyLeft)
                        val slimLayer = Rearranger.placeInBox(logo, w, h, slimRange, slim, slimScale, cyRight)
                        // If either half has no pixels at alpha 16 or more, the run yields null
                        // and the logo is left unchanged.
                        PixelOps.compositeLayers(wideLayer, slimLayer)
                    } ?: continue
                }
            }
        }
        // Background first, then effects, then logo, so outlines, shadows and glows sit between
        // background and logo.
        var out = PixelOps.compositeLayers(PixelOps.compositeLayers(back, fx), logo)
        shape?.let { step ->
            val mask = PixelOps.shapeMask(step.kind, step.radius, w, h)
            // Multiplies every pixel's alpha by the mask value over 255, cutting the icon to the
            // shape.
            out = IntArray(out.size) { i -> PixelOps.withAlpha(out[i], ((out[i] ushr 24) * mask[i]) / 255) }
        }
        border?.let { step ->
            val kind = shape?.kind ?: ShapeKind.NONE
            val radius = shape?.radius ?: 0f
            val card = PixelOps.shapeMask(kind, radius, w, h)
            val inverse = IntArray(card.size) { 255 - card[it] }
            // The inverted mask is fed to the distance transform, and the result is used as the
            // distance to the shape's outline.
            val distance =
                PixelOps.distanceTransform(inverse, w, h)
            val ring = maxOf(1f, step.width * short)
            val rim = IntArray(out.size) { i ->
                val x = i % w
                val y = i / w
                // Distance from the pixel centre to the nearest canvas side, so the border also
                // follows the canvas edge where the shape meets it.
                val edge =
                    minOf(x + 0.5f, w - x - 0.5f, y + 0.5f, h - y - 0.5f)
                // The border covers pixels within ring of the nearer boundary, with a half-pixel
                // soft edge, and only inside the shape. Example with ring 3: a pixel at x = 0 has
                // edge 0.5, giving 3 clamped to 1.
                val paint = (ring - minOf(distance[i], edge) + 0.5f).coerceIn(
                    0f,
                    1f
                ) * card[i] / 255f
                PixelOps.withAlpha(step.color, (paint * (step.color ushr 24)).toInt())
            }
            out = PixelOps.compositeLayers(out, rim)
        }
        return out
    }

    /**
     * Each mode builds a target colour, mixes it into the source by filter.amount, and keeps the
     * source's alpha so transparency is unchanged.
     */
    fun applyFilter(pixels: IntArray, filter: IconStep.Filter, dark: Boolean): IntArray {
        return when (filter.mode) {
            FilterMode.MONO ->
                IntArray(pixels.size) { i ->
                    val source = pixels[i]
                    PixelOps.withAlpha(
                        PixelOps.mixColors(filter.amount, source, filter.color),
                        source ushr 24
                    )
                }

            FilterMode.DUOTONE ->
                IntArray(pixels.size) { i ->
                    val source = pixels[i]
                    val luminance = PixelOps.luminance(source)
                    // Each pixel's luminance picks a point between color2 and color, mapping the
                    // image onto a two-colour ramp.
                    val toned = PixelOps.mixColors(luminance, filter.color2, filter.color)
                    PixelOps.withAlpha(
                        PixelOps.mixColors(filter.amount, source, toned),
                        source ushr 24
                    )
                }

            FilterMode.TONE ->
                IntArray(pixels.size) { i ->
                    val source = pixels[i]
                    val luminance = PixelOps.luminance(source)
                    // For a dark logo the ramp position is luminance × 0.7; otherwise it is lifted
                    // to 0.4 + luminance × 0.6, so a mid-grey (0.5) lands at 0.35 or 0.7.
                    val paper = if (dark) luminance * 0.7f else 0.4f + luminance * 0.6f
                    val toned = PixelOps.mixColors(paper, filter.color2, filter.color)
                    PixelOps.withAlpha(
                        PixelOps.mixColors(filter.amount, source, toned),
                        source ushr 24
                    )
                }

            FilterMode.GRAYSCALE -> {
                IntArray(pixels.size) { i ->
                    val source = pixels[i]
                    // The grey is built fully opaque; the source alpha is put back after mixing.
                    val gray =
                        (PixelOps.luminance(source) * 255f).toInt()
                            .let { PixelOps.pack(255, it, it, it) }
                    PixelOps.withAlpha(
                        PixelOps.mixColors(filter.amount, source, gray),
                        source ushr 24
                    )
                }
            }

            FilterMode.TINT ->
                IntArray(pixels.size) { i ->
                    val source = pixels[i]
                    // Tint uses only 60% of the amount, so amount 1 mixes in color at 0.6.
                    PixelOps.withAlpha(
                        PixelOps.mixColors(filter.amount * 0.6f, source, filter.color),
                        source ushr 24
                    )
                }
        }
    }

    /**
     * Mixes stain.color into each pixel by amount times the local staining value, keeping the
     * pixel's alpha; transparent or unstained pixels are returned as they are.
     */
    fun applyStain(pixels: IntArray, stain: IconStep.Stain, staining: FloatArray): IntArray {
        return IntArray(pixels.size) { i ->
            val source = pixels[i]
            val alpha = source ushr 24
            val intensity = stain.amount * staining[i]
            if (alpha == 0 || intensity <= 0f) {
                source
            } else {
                PixelOps.pack(
                    a = alpha,
                    r = (PixelOps.red(source) * (1f - intensity) + PixelOps.red(stain.color) * intensity).toInt(),
                    g = (PixelOps.green(source) * (1f - intensity) + PixelOps.green(stain.color) * intensity).toInt(),
                    b = ((source and 0xff) * (1f - intensity) + (stain.color and 0xff) * intensity).toInt()
                )
            }
        }
    }

    /**
     * Adds the same offset to red, green and blue, so grain shifts brightness without tinting;
     * pixel positions come from the index and row width w.
     */
    fun applyGrain(pixels: IntArray, amount: Float, w: Int, seed: Int): IntArray {
        return IntArray(pixels.size) { i ->
            val source = pixels[i]
            val alpha = source ushr 24
            if (alpha == 0 || amount <= 0f) {
                source
            } else {
                val gx = i % w
                val gy = i / w
                // Three hash values are summed, shifted by 1.5, then scaled by 1.15 × amount ×
                // 140; amount 0.5 gives 80.5 per unit of that shifted sum.
                val grit = (Noise.hashNoise(
                    gx,
                    gy,
                    seed
                ) + Noise.hashNoise(gx, gy, seed + 1) + Noise.hashNoise(
                    gx,
                    gy,
                    seed + 2
                ) - 1.5f) * 1.15f * amount * 140f
                PixelOps.pack(
                    a = alpha,
                    r = PixelOps.red(source) + grit.toInt(),
                    g = PixelOps.green(source) + grit.toInt(),
                    b = (source and 0xff) + grit.toInt()
                )
            }
        }
    }

    /**
     * Darkens towards the corners while keeping alpha; every pixel is processed, including fully
     * transparent ones.
     */
    fun applyVignette(pixels: IntArray, strength: Float, w: Int, h: Int): IntArray {
        return IntArray(pixels.size) { i ->
            val source = pixels[i]
            // nx and ny run from about -1 to 1 across the canvas, measured at pixel centres.
            val nx = ((i % w) + 0.5f - w / 2f) / (w / 2f)
            val ny = ((i / w) + 0.5f - h / 2f) / (h / 2f)
            // Dividing by 1.414 brings a corner to about 1 and the centre to 0, so shade is about
            // 1 - strength at the corners: strength 0.5 halves the corner colour.
            val edge = (kotlin.math.sqrt(nx * nx + ny * ny) / 1.414f).coerceIn(
                0f,
                1f
            )
            val shade = 1f - strength * edge * edge
            PixelOps.pack(
                source ushr 24,
                (PixelOps.red(source) * shade).toInt(),
                (PixelOps.green(source) * shade).toInt(),
                ((source and 0xff) * shade).toInt()
            )
        }
    }

    /**
     * Returns the neon layer, which replaces the logo, and a separate blurred glow layer. The neon
     * covers a rim just inside the silhouette plus bands around internal colour edges.
     */
    fun renderNeonEdge(
        pixels: IntArray,
        edge: IconStep.NeonEdge,
        w: Int,
        h: Int,
        short: Float
    ): Pair<IntArray, IntArray> {
        val alpha = IntArray(pixels.size) { pixels[it] ushr 24 }
        // Distance from the interior, so the rim can grow inward from the true subject edge.
        val interiorDistance = alpha.let { inv ->
            PixelOps.distanceTransform(
                IntArray(inv.size) { 255 - inv[it] }, w, h
            )
        }
        val stroke = maxOf(1f, edge.width * short)
        val mid = stroke / 2f
        // Example with width 0.02 on a 192-pixel side: stroke 3.84, mid 1.92, coreRadius 3,
        // haloWidth 2.304.
        val coreRadius = maxOf(2, (stroke * 0.7f).toInt() + 1)
        // True where an opaque neighbour differs sharply in colour from this pixel.
        fun outlineHit(i: Int): Boolean {
            val ax = i % w
            val ay = i / w
            // Only four forward neighbours are tested; each neighbouring pair is still checked
            // once, from the pixel that comes first.
            for ((dx, dy) in arrayOf(
                intArrayOf(1, 0),
                intArrayOf(0, 1),
                intArrayOf(1, 1),
                intArrayOf(-1, 1)
            )) {
                val nx = ax + dx
                val ny = ay + dy
                // ny only grows, so just the lower bound of x and the upper bound of y need
                // checking.
                if (nx !in 0 until w || ny >= h) continue
                val ni = ny * w + nx
                if (alpha[ni] < 128) continue
                val dr = PixelOps.red(pixels[i]) - PixelOps.red(pixels[ni])
                val dg = PixelOps.green(pixels[i]) - PixelOps.green(pixels[ni])
                val db = (pixels[i] and 0xff) - (pixels[ni] and 0xff)
                if (dr * dr + dg * dg + db * db >= EDGE_STEP * EDGE_STEP) return true
            }
            return false
        }

        // Marks opaque pixels at least coreRadius inside the silhouette that sit on a colour edge,
        // so internal detail lines glow without doubling the outer rim.
        val edgeMask = IntArray(pixels.size) { i ->
            if (alpha[i] < 128) 0 else if (interiorDistance[i] < coreRadius || !outlineHit(i)) 0 else 255
        }
        val haloDistance =
            PixelOps.distanceTransform(edgeMask, w, h)
        val haloWidth = maxOf(1f, stroke * .60f)

        // Neon appears only on pixels at least half opaque: in the rim band within stroke of the
        // outline or within haloWidth of an internal edge, whichever coverage is larger.
        val coverage = FloatArray(pixels.size) { i ->
            val inside = alpha[i] >= 128
            val rim = if (inside) (stroke + 0.5f - interiorDistance[i]).coerceIn(
                0f,
                1f
            ) else 0f
            val glow = if (inside) (haloWidth + 0.5f - haloDistance[i]).coerceIn(
                0f,
                1f
            ) else 0f
            maxOf(rim, glow)
        }
        val neon = IntArray(pixels.size) { i ->
            if (coverage[i] <= 0f) return@IntArray 0
            // Pixels near the middle of the stroke are mixed up to 65% towards white to give a hot
            // core.
            val rim = (mid + 0.5f - minOf(
                interiorDistance[i],
                stroke * .5f + haloDistance[i]
            )).coerceIn(0f, 1f)
            val hot = PixelOps.mixColors(rim * .65f, edge.color, 0xFFFFFFFF.toInt())
            PixelOps.withAlpha(
                hot,
                (coverage[i] * (edge.color ushr 24) * edge.alpha).toInt()
            )
        }

        val glowRadius = maxOf(
            1,
            (edge.glow * short).toInt()
        )
        val glowArr =
            PixelOps.boxBlur(neon, w, h, glowRadius)
        // Glow alpha is the blurred neon alpha boosted 2.2 times and scaled by edge.alpha, capped
        // at 255, drawn in edge.color.
        val glow = IntArray(pixels.size) { i ->
            val rim = glowArr[i] ushr 24
            PixelOps.withAlpha(
                edge.color,
                minOf(255, (rim * 2.2f * edge.alpha).toInt())
            )
        }
        return neon to glow
    }
}
