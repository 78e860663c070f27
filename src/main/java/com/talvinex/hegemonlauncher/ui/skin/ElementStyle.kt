package com.talvinex.hegemonlauncher.ui.skin

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Resolved visual context passed down the render tree.
 *
 * @param radiusScale   multiplies the corner radius
 * @param fill          overrides the element's fill, or null
 * @param borderColor   overrides the border color, or null
 * @param borderWidthDp border width (0 = none)
 * @param textColor     overrides the element's text color, or null */
data class ElementStyle(
    val radiusScale: Float = 1f,
    val fill: Color? = null,
    val borderColor: Color? = null,
    val borderWidthDp: Float = 0f,
    val textColor: Color? = null,
) {
    /** Strict comparison: 0, negative widths and NaN count as no border. */
    val hasBorder: Boolean get() = borderWidthDp > 0f

    /** The border width in dp. */
    val borderWidth: Dp get() = borderWidthDp.dp

    /** The corner radius factor (radiusScale), as callers of resolveShape pass it. */
    val cornerRadius: Float get() = radiusScale

    companion object {
        /** Identity style: radius scale 1, no overrides, no border. */
        val NEUTRAL = ElementStyle()
    }
}
