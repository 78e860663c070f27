/*
 * Turns icon-style pipeline values into localized text through the Context that IconStyleLabels
 * holds. Step types map one-to-one to string resources, and property keys map by their string
 * name. Style ids get their resource from IconStyleCatalog.styleLabelRes. Every lookup ends in
 * resolveString, while copyLabel formats a name into a template and then shortens the result.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.content.Context
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.iconstyle.IconStyleCatalog
import com.talvinex.hegemonlauncher.iconstyle.StepType

/**
 * Maps the icon-style pipeline's typed vocabulary to user-facing strings.
 */
internal class IconStyleLabels(private val context: Context) {

    /**
     * The when is used as an expression over an enum, so it must cover every StepType value;
     * adding a new step type stops this from compiling until a branch is added here.
     */
    fun stepLabel(type: StepType): String = resolveString(
        when (type) {
            StepType.BACKGROUND -> R.string.icon_style_s_background
            StepType.CROP -> R.string.icon_style_s_crop
            StepType.LOGO -> R.string.icon_style_s_logo
            StepType.OUTLINE -> R.string.icon_style_s_outline
            StepType.SHAPE -> R.string.icon_style_s_shape
            StepType.BORDER -> R.string.icon_style_s_border
            StepType.SHADOW -> R.string.icon_style_s_shadow
            StepType.NEON_EDGE -> R.string.icon_style_s_neon_edge
            StepType.FILTER -> R.string.icon_style_s_filter
            StepType.REARRANGE -> R.string.icon_style_s_rearrange
            StepType.HALO -> R.string.icon_style_s_halo
            StepType.SATIN -> R.string.icon_style_s_satin
            StepType.GRAIN -> R.string.icon_style_s_grain
            StepType.VIGNETTE -> R.string.icon_style_s_vignette
            StepType.STAIN -> R.string.icon_style_s_stain
            StepType.CORRODE -> R.string.icon_style_s_corrode
        },
    )

    /** Human label for a block slider/option. Unknown keys fall back to the mode label. */
    fun propertyLabel(
        @Suppress("UNUSED_PARAMETER") type: StepType,
        key: String,
    ): String = resolveString(
        when (key) {
            "amount" -> R.string.icon_style_p_amount
            "color2" -> R.string.icon_style_p_color2
            "blur" -> R.string.icon_style_p_blur
            "fill" -> R.string.icon_style_p_fill
            "glow" -> R.string.icon_style_p_glow
            "kind" -> R.string.icon_style_p_kind
            "mode" -> R.string.icon_style_p_mode
            "opacity" -> R.string.skin_color_opacity
            "padding" -> R.string.icon_style_p_padding
            "radius" -> R.string.icon_style_p_radius
            "spread" -> R.string.icon_style_p_spread
            "target" -> R.string.icon_style_p_target
            "x" -> R.string.icon_style_p_x
            "y" -> R.string.icon_style_p_y
            "gap" -> R.string.icon_style_p_gap
            "alpha" -> R.string.skin_color_opacity
            "color" -> R.string.icon_style_p_color
            "scale" -> R.string.icon_style_p_scale
            "shine" -> R.string.icon_style_p_shine
            "width" -> R.string.icon_style_p_width
            "softness" -> R.string.icon_style_p_softness
            "strength" -> R.string.icon_style_p_strength
            else -> R.string.icon_style_p_mode
        },
    )

    /**
     * The id goes unchanged to IconStyleCatalog.styleLabelRes, and the resource id it returns is
     * resolved here with no fallback.
     */
    fun labelForId(id: String): String =
        resolveString(IconStyleCatalog.styleLabelRes(id))

    /** "Copy of …" label, cut to at most 40 characters. */
    fun copyLabel(name: String): String {
        // The name is passed as a format argument, so it fills the template's placeholder.
        val base = context.getString(R.string.icon_style_editor_copy_of, name)
        // The limit counts UTF-16 chars: a 55-char result keeps its first 40 chars, and a 12-char
        // result is returned whole.
        return base.take(40)
    }

    /**
     * Every label method ends here, and the text comes from the held context's resources;
     * getString throws Resources.NotFoundException for an id with no string resource.
     */
    fun resolveString(res: Int): String = context.getString(res)
}
