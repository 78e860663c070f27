package com.talvinex.hegemonlauncher.ui.skin

import W.O_2
import W.x_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

/** Wraps a base set, substituting an explicit fill and/or text color; disabled dims to 0.38 alpha. */
internal class OverriddenButtonColors(
    base: O_2,
    private val fill: Color?,
    private val text: Color?,
) : x_2 {
    /**
     * Only the x_2 interface of base is used.
     */
    private val base: x_2 = base

    @Composable
    override fun a(enabled: Boolean): State<Color> = if (fill == null) base.a(enabled) else {
        // A null override passes through to base in both states. With a set fill, an alpha of 1
        // becomes 0.38 when disabled.
        rememberUpdatedState(if (enabled) fill else fill.copy(alpha = fill.alpha * 0.38f))
    }

    @Composable
    override fun b(enabled: Boolean): State<Color> = if (text == null) base.b(enabled) else {
        // Same rule for text: at alpha 0.5, disabled gives 0.19.
        rememberUpdatedState(if (enabled) text else text.copy(alpha = text.alpha * 0.38f))
    }
}
