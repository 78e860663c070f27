/*
 * Converts packed ARGB longs to and from HSL, then sorts a color into a hue family and from there
 * into a skin role. toHsl feeds familyOf, and familyOf feeds roleOf. hslToArgb is the way back,
 * and fromHsl is a second name for it.
 */
package com.talvinex.hegemonlauncher.ui.skin.palette

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Plain ARGB (0xAARRGGBB in a Long) and HSL math for the skin palette: hue 0..360,
 * saturation and lightness 0..1, alpha 0..255.
 */
object ColorMath {

    data class Hsl(val hue: Float, val saturation: Float, val lightness: Float, val alpha: Int)

    /** Hue families of palette colors; NEUTRAL holds the grays. */
    enum class Family { BLUE, GREEN, ORANGE, RED, VIOLET, NEUTRAL }

    /** Semantic color roles of a skin; each has a default (= reference) color. */
    enum class Role(val defaultColor: Long, val isChromatic: Boolean, private val fades: Boolean) {
        /**
         * The four surface grays are the only roles that fade. Each gray's default falls inside
         * the lightness band that roleOf gives it; for example, 0xFF1A1A1A has lightness of about
         * 0.10 and maps back to PANEL.
         */
        BACKGROUND(0xFF0A0A0AL, false, true),
        PANEL(0xFF1A1A1AL, false, true),
        ELEMENT(0xFF2A2A2AL, false, true),
        HIGHLIGHT(0xFF3A3A3AL, false, true),
        LINE(0xFF4A4A4AL, false, false),
        TEXT_HINT(0xFF808080L, false, false),
        TEXT_SECONDARY(0xFFB3B3B3L, false, false),
        TEXT_PRIMARY(0xFFFFFFFFL, false, false),
        ACCENT(0xFF2196F3L, true, false),
        SUCCESS(0xFF4CAF50L, true, false),
        WARNING(0xFFFF9800L, true, false),
        ERROR(0xFFF44336L, true, false),
        SPECIAL(0xFF9C27B0L, true, false);

        val referenceColor: Long get() = defaultColor

        /** Surface roles get their alpha scaled when the skin's surface opacity is below 1. */
        fun fadesBelowOpacity(): Boolean = fades
    }

    /**
     * Alpha comes from the top byte unchanged. Example: 0xFF2196F3 has r≈0.13, g≈0.59 and b≈0.95,
     * so l≈0.54, d≈0.82 and s≈0.90; with blue as the max, h≈207.
     */
    fun toHsl(argb: Long): Hsl {
        val r = ((argb shr 16) and 0xFF) / 255f
        val g = ((argb shr 8) and 0xFF) / 255f
        val b = (argb and 0xFF) / 255f
        val max = maxOf(r, g, b)
        val min = minOf(r, g, b)
        val l = (max + min) / 2f
        val d = max - min
        var h = 0f
        var s = 0f
        if (d > 0f) {
            // This is only reached when max is above min, so lightness lies strictly between 0 and
            // 1 and the divisor is positive. The clamp below catches float rounding.
            s = d / (1f - abs(2f * l - 1f))
            // The floats are compared by equality, so when channels tie for the max, red wins,
            // then green.
            h = when (max) {
                r -> 60f * (((g - b) / d) % 6f)
                g -> 60f * ((b - r) / d + 2f)
                else -> 60f * ((r - g) / d + 4f)
            }
            // The red branch goes negative when blue exceeds green, so -20 becomes 340 here.
            if (h < 0f) h += 360f
        }
        return Hsl(h, s.coerceIn(0f, 1f), l, ((argb shr 24) and 0xFF).toInt())
    }

    /** Hue wraps around; saturation, lightness and alpha are clamped. */
    fun hslToArgb(hue: Float, saturation: Float, lightness: Float, alpha: Int): Long {
        // Kotlin's % keeps the sign of the dividend, so -30 becomes 330 and 400 becomes 40.
        val h = ((hue % 360f) + 360f) % 360f
        val s = saturation.coerceIn(0f, 1f)
        val l = lightness.coerceIn(0f, 1f)
        val c = (1f - abs(2f * l - 1f)) * s
        val x = c * (1f - abs((h / 60f) % 2f - 1f))
        val m = l - c / 2f
        val (r, g, b) = when {
            h < 60f -> Triple(c, x, 0f)
            h < 120f -> Triple(x, c, 0f)
            h < 180f -> Triple(0f, c, x)
            h < 240f -> Triple(0f, x, c)
            h < 300f -> Triple(x, 0f, c)
            else -> Triple(c, 0f, x)
        }
        // Adds the lightness offset m back, scales to 0..255 and rounds. For example, hue 0,
        // saturation 1 and lightness 0.5 give c=1 and m=0, so the result is 0xFFFF0000.
        fun ch(v: Float) = ((v + m) * 255f).roundToInt().coerceIn(0, 255).toLong()
        return (alpha.coerceIn(0, 255).toLong() shl 24) or (ch(r) shl 16) or (ch(g) shl 8) or ch(b)
    }

    fun fromHsl(hue: Float, saturation: Float, lightness: Float, alpha: Int): Long =
        hslToArgb(hue, saturation, lightness, alpha)

    fun familyOf(argb: Long): Family {
        val hsl = toHsl(argb)
        // Grays, near-black and near-white colors carry no useful hue, so they count as neutral
        // before the hue bands are checked.
        if (hsl.saturation < 0.12f || hsl.lightness < 0.03f || hsl.lightness > 0.97f) return Family.NEUTRAL
        val h = hsl.hue
        return when {
            h < 15f || h >= 330f -> Family.RED
            h < 70f -> Family.ORANGE
            h < 170f -> Family.GREEN
            h < 250f -> Family.BLUE
            else -> Family.VIOLET
        }
    }

    /** The role a stored palette color belongs to: chromatic colors by family, grays by lightness. */
    fun roleOf(argb: Long): Role? {
        // A fully transparent color belongs to no role.
        if (((argb shr 24) and 0xFF) == 0L) return null
        return when (familyOf(argb)) {
            Family.BLUE -> Role.ACCENT
            Family.GREEN -> Role.SUCCESS
            Family.ORANGE -> Role.WARNING
            Family.RED -> Role.ERROR
            Family.VIOLET -> Role.SPECIAL
            Family.NEUTRAL -> {
                val l = toHsl(argb).lightness
                when {
                    l < 0.08f -> Role.BACKGROUND
                    l < 0.14f -> Role.PANEL
                    l < 0.20f -> Role.ELEMENT
                    l < 0.26f -> Role.HIGHLIGHT
                    l < 0.40f -> Role.LINE
                    l < 0.60f -> Role.TEXT_HINT
                    l < 0.85f -> Role.TEXT_SECONDARY
                    else -> Role.TEXT_PRIMARY
                }
            }
        }
    }
}
