package com.talvinex.hegemonlauncher.ui.skin

import androidx.compose.material.ButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

/** Wraps a base set, substituting an explicit fill and/or text color; disabled dims to 0.38 alpha. */
internal class OverriddenButtonColors(
    base: ButtonColors,
    private val fill: Color?,
    private val text: Color?,
) : ButtonColors {
    /**
     * Only the ButtonColors interface of base is used.
     */
    private val base: ButtonColors = base

    @Composable
    override fun backgroundColor(enabled: Boolean): State<Color> = if (fill == null) base.backgroundColor(enabled) else {
        // A null override passes through to base in both states. With a set fill, an alpha of 1
        // becomes 0.38 when disabled.
        rememberUpdatedState(if (enabled) fill else fill.copy(alpha = fill.alpha * 0.38f))
    }

    @Composable
    override fun contentColor(enabled: Boolean): State<Color> = if (text == null) base.contentColor(enabled) else {
        // Same rule for text: at alpha 0.5, disabled gives 0.19.
        rememberUpdatedState(if (enabled) text else text.copy(alpha = text.alpha * 0.38f))
    }
}
