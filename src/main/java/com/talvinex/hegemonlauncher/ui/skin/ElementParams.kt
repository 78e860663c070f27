/*
 * Builds one set of style params per SkinElement, keyed under "element.<id>", and resolves them
 * into an ElementStyle. A color is kept only when set explicitly, so a null fill, border color or
 * text color leaves that part to the caller's fallback. Radius scale and border width pass through
 * as resolved.
 */
package com.talvinex.hegemonlauncher.ui.skin

import androidx.compose.ui.graphics.Color
import com.talvinex.hegemonlauncher.ui.skin.schema.ColorParam
import com.talvinex.hegemonlauncher.ui.skin.schema.FloatParam
import com.talvinex.hegemonlauncher.ui.skin.schema.FloatUnit
import com.talvinex.hegemonlauncher.ui.skin.schema.Param
import com.talvinex.hegemonlauncher.ui.skin.schema.ResolvedValues

/**
 * A per-element style group: radius scale, fill, border and text color. [radiusScale]
 * multiplies the element's own corner shape.
 */
class ElementParams(private val element: SkinElement) {
    private val group = "element.${element.id}"

    /**
     * Example: qualifiedKey("fill") gives "element.<id>.fill", where <id> is the element's id.
     */
    fun qualifiedKey(leaf: String) = "$group.$leaf"

    /**
     * A resolved scale of 1 leaves corners unchanged, because scaled() returns the shape as is for
     * 1.
     */
    val radiusScale: FloatParam = FloatParam(qualifiedKey("radiusScale"), group, "skin_param_element_radius_scale", 1f, 0f, 3f, 0.05f, FloatUnit.SCALE)

    /**
     * The black default is never drawn: resolve yields a null fill unless it is set explicitly,
     * and elementBackground then paints no fill.
     */
    val fill: ColorParam = ColorParam(qualifiedKey("fill"), group, "skin_param_element_fill", 0xFF000000L, allowAlpha = true)

    val borderColor: ColorParam = ColorParam(qualifiedKey("borderColor"), group, "skin_param_element_border_color", 0xFFFFFFFFL, allowAlpha = true)

    val borderWidth: FloatParam = FloatParam(qualifiedKey("borderWidth"), group, "skin_param_element_border_width", 0f, 0f, 8f, 0.5f, FloatUnit.DP)

    val textColor: ColorParam = ColorParam(qualifiedKey("textColor"), group, "skin_param_element_text_color", 0xFFFFFFFFL, allowAlpha = false)

    val all: List<Param<out Any>> = listOf(radiusScale, fill, borderColor, borderWidth, textColor)

    fun resolve(v: ResolvedValues): ElementStyle = ElementStyle(
        radiusScale = v[radiusScale],
        fill = if (v.isExplicit(fill)) Color(v[fill]) else null,
        borderColor = if (v.isExplicit(borderColor)) Color(v[borderColor]) else null,
        borderWidthDp = v[borderWidth],
        textColor = if (v.isExplicit(textColor)) Color(v[textColor]) else null,
    )
}
