package com.talvinex.hegemonlauncher.ui.skin

import androidx.compose.ui.graphics.Color

/** Spotlight action button look; a null primaryFill leaves the fill choice to the caller. */
data class SpotlightButtonStyle(
    val size: Float,
    val primaryFill: Color?,
    val primaryText: Color,
    val focusFill: Color,
    val focusText: Color,
    val showIcons: Boolean,
) {
    val focusedFill: Color get() = focusFill
    val focusedText: Color get() = focusText
    /** Whether labelled buttons show their icon too. */
    val showIconWithLabel: Boolean get() = showIcons
}
