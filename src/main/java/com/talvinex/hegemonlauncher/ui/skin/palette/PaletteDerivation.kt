package com.talvinex.hegemonlauncher.ui.skin.palette

import com.talvinex.hegemonlauncher.ui.skin.SkinParams
import com.talvinex.hegemonlauncher.ui.skin.schema.ColorParam
import com.talvinex.hegemonlauncher.ui.skin.schema.ResolvedValues

import kotlin.math.roundToInt

import androidx.compose.ui.graphics.Color

/**
 * Precomputed derivation state. Build once per [ResolvedValues]; call
 * [resolveColor] per color.
 */
internal class PaletteDerivation(v: ResolvedValues) {

    // Raw floats; the derivation is plain math.
    private val tintAmount: Float = v[SkinParams.paletteTintAmount]
    private val tint = ColorMath.toHsl(v[SkinParams.paletteTintColor])
    private val hueShift: Map<ColorMath.Family, Float> = mapOf(
        ColorMath.Family.BLUE to v[SkinParams.paletteHueBlue],
        ColorMath.Family.GREEN to v[SkinParams.paletteHueGreen],
        ColorMath.Family.ORANGE to v[SkinParams.paletteHueOrange],
        ColorMath.Family.RED to v[SkinParams.paletteHueRed],
        ColorMath.Family.VIOLET to v[SkinParams.paletteHueViolet],
    )
    /**
     * The neutral values, per identity below, are saturation 1 (a multiplier) and lightness 0 (an
     * offset).
     */
    private val saturation: Float = v[SkinParams.paletteSaturation]
    private val lightness: Float = v[SkinParams.paletteLightness]
    private val surfaceOpacity: Float = v[SkinParams.surfaceOpacity]
    /**
     * Only explicitly set role params get an entry. Unset roles fall through to the general
     * recolor path.
     */
    private val roleColors: Map<ColorMath.Role, Long> = ColorRoles.byRole.entries
        .mapNotNull { (role, param) ->
            if (v.isExplicit(param)) role to v[param] else null
        }.toMap()

    /** True when no derivation input is set; resolveColor then returns stored
     *  colors unchanged. Computed after the maps above. */
    private val identity: Boolean =
        tintAmount == 0f &&
            hueShift.values.all { it == 0f } &&
            saturation == 1f &&
            lightness == 0f &&
            surfaceOpacity == 1f &&
            roleColors.isEmpty()

    /**
     * Derives [slot]'s displayed color ARGB. Explicitly set slots resolve to
     * their stored value. A stored color whose role has a color in
     * [roleColors] is re-stamped from that color, whether or not [recolor] is
     * set. Other colors, when [recolor] is true, get custom tint (neutral
     * colors, when [tintAmount] > 0), hue shifts, saturation, lightness and
     * surface opacity ([surfaceOpacity]); when [recolor] is false they resolve
     * to their stored value.
     */
    fun resolveColor(
        v: ResolvedValues,
        slot: ColorParam,
        recolor: Boolean,
    ): Color {
        val stored = v[slot]
        // An explicitly set slot wins over role colors and every other derivation input.
        if (v.isExplicit(slot)) return Color(stored)
        if (identity) return Color(stored)
        val role = ColorMath.roleOf(stored)
        val roleColor = if (role == null) null else roleColors[role]
        if (role != null && roleColor != null) {
            // Re-stamp: the stored color's deviation from its role's reference
            // carries onto the role's color.
            val source = ColorMath.toHsl(stored)
            val target = ColorMath.toHsl(roleColor)
            val reference = ColorMath.toHsl(role.referenceColor)
            // Surface opacity still applies, keyed on the stored color's role and not on the
            // target's.
            return Color(applySurfaceOpacity(stored, if (role.isChromatic) {
                // Chromatic target: keep the target's hue and saturation and
                // carry the source's lightness deviation from its role.
                ColorMath.fromHsl(
                    target.hue,
                    target.saturation,
                    (source.lightness - reference.lightness + target.lightness),
                    target.alpha,
                )
            } else {
                // Other targets: carry the source's hue offset, saturation
                // ratio and lightness offset relative to its role.
                ColorMath.fromHsl(
                    (target.hue - reference.hue + source.hue),
                    if (reference.saturation > 0f) {
                        // For example, with reference 0.5, target 0.25 and source 0.4, the result
                        // is 0.2. A zero reference saturation would divide by zero, so the
                        // target's saturation is used as is.
                        target.saturation / reference.saturation * source.saturation
                    } else {
                        target.saturation
                    },
                    (target.lightness - reference.lightness + source.lightness),
                    target.alpha,
                )
            }))
        }
        // Colors with a role color have already returned, so recolor only gates the remaining
        // colors.
        if (!recolor) return Color(stored)

        val hsl = ColorMath.toHsl(stored)
        val family = ColorMath.familyOf(stored)
        var hue = hsl.hue
        var sat = hsl.saturation
        if (family == ColorMath.Family.NEUTRAL) {
            if (tintAmount > 0f) {
                // The neutral hue is replaced outright, while saturation moves toward the tint's
                // by tintAmount. For example, sat 0.1, tint 0.5 and amount 0.5 give 0.3.
                hue = tint.hue
                sat += (tint.saturation - sat) * tintAmount
            }
        } else {
            // Every non-neutral family must have a key in hueShift, or getValue throws.
            hue += hueShift.getValue(family)
        }
        // The saturation multiplier applies after tinting, and lightness is added as an offset.
        sat *= saturation
        val light = hsl.lightness + lightness
        return Color(
            applySurfaceOpacity(
                stored,
                ColorMath.fromHsl(hue, sat, light, hsl.alpha),
            ),
        )
    }

    // Below full opacity, colors whose role fades get their alpha byte scaled
    // by surfaceOpacity; all other colors are returned unchanged.
    fun applySurfaceOpacity(tagged: Long, derived: Long): Long =
        if (surfaceOpacity >= 1f ||
            ColorMath.roleOf(tagged)?.fadesBelowOpacity() != true
        ) {
            // At surfaceOpacity 1 or above, or for a role that doesn't fade, the color is returned
            // untouched.
            derived
        } else {
            // Only the alpha byte is rescaled: 0xFF at 0.5 gives 127.5, which rounds to 128.
            // coerceIn keeps the result within one byte for opacities below 0.
            val alpha = ((derived shr 24 and 0xFFL).toInt() * surfaceOpacity)
                .roundToInt().coerceIn(0, 0xFF)
            (derived and 0x00FFFFFFL) or (alpha.toLong() shl 24)
        }
}
