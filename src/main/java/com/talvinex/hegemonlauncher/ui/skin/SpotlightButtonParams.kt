/*
 * Declares the spotlight button's adjustable skin parameters and turns their resolved values into
 * a SpotlightButtonStyle. Each parameter has a key in the element.spotlightButton group, a label
 * resource key and a default. The `all` list gathers them, and createStyle reads each one from
 * ResolvedValues. Only primaryFill is optional in the style: it is null unless the skin sets it
 * explicitly.
 */
package com.talvinex.hegemonlauncher.ui.skin

import androidx.compose.ui.graphics.Color
import com.talvinex.hegemonlauncher.ui.skin.schema.BoolParam
import com.talvinex.hegemonlauncher.ui.skin.schema.ColorParam
import com.talvinex.hegemonlauncher.ui.skin.schema.FloatParam
import com.talvinex.hegemonlauncher.ui.skin.schema.FloatUnit
import com.talvinex.hegemonlauncher.ui.skin.schema.Param
import com.talvinex.hegemonlauncher.ui.skin.schema.ResolvedValues

object SpotlightButtonParams {
    private const val GROUP = "element.spotlightButton"

    /**
     * The range is 0.7 to 1.6 with a step of 0.05, which gives 18 steps or 19 positions. The
     * default of 1 is on that grid, six steps above the minimum.
     */
    private val size = FloatParam(
        key = "element.spotlightButton.size", group = GROUP,
        labelKey = "skin_param_spotlight_button_size",
        default = 1f, min = 0.7f, max = 1.6f, step = 0.05f, unit = FloatUnit.SCALE,
    )
    private val primaryFill = ColorParam(
        key = "element.spotlightButton.primaryFill", group = GROUP,
        labelKey = "skin_param_spotlight_button_primary_fill",
        default = 0xFF2F6FEDL,
    )
    private val primaryText = ColorParam(
        key = "element.spotlightButton.primaryText", group = GROUP,
        labelKey = "skin_param_spotlight_button_primary_text",
        default = 0xFFFFFFFFL,
    )
    private val focusFill = ColorParam(
        key = "element.spotlightButton.focusFill", group = GROUP,
        labelKey = "skin_param_spotlight_button_focus_fill",
        default = 0xFFFFFFFFL,
    )
    private val focusText = ColorParam(
        key = "element.spotlightButton.focusText", group = GROUP,
        labelKey = "skin_param_spotlight_button_focus_text",
        default = 0xFF111111L,
    )
    private val showIcons = BoolParam(
        key = "element.spotlightButton.showIcons", group = GROUP,
        labelKey = "skin_param_spotlight_button_show_icons",
        default = true,
    )

    /**
     * createStyle reads the private parameters directly rather than through this list. A new
     * parameter must therefore be added both here and in createStyle to be listed and also
     * applied.
     */
    val all: List<Param<*>> = listOf(size, primaryFill, primaryText, focusFill, focusText, showIcons)

    /**
     * The isExplicit check means a skin that never sets primaryFill gets null rather than the
     * declared default. The other three colors fall back to their defaults when unset.
     */
    fun createStyle(values: ResolvedValues): SpotlightButtonStyle = SpotlightButtonStyle(
        size = values[size],
        primaryFill = if (values.isExplicit(primaryFill)) Color(values[primaryFill]) else null,
        primaryText = Color(values[primaryText]),
        focusFill = Color(values[focusFill]),
        focusText = Color(values[focusText]),
        showIcons = values[showIcons],
    )
}
