/*
 * Builds the focus scale, shadow and optional border decoration for the active theme. Scale,
 * elevation and border width each animate toward the theme's values while hasFocus is true, and
 * back to neutral otherwise. The returned chain starts from an empty Modifier, so receiver is not
 * part of the result.
 */
package com.talvinex.hegemonlauncher.ui.focus

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.Modifier
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.ui.graphics.Shape

/**
 * Возвращает composed modifier для применения анимации масштабирования и тени.
 */
class ApplyThemeModifier {
    var shape: Shape? = null
    var hasFocus: Boolean = false

    @Composable
    operator fun invoke(receiver: Modifier): Modifier {
        val theme = TVFocusThemeManager.getActiveTheme()
        // Example: with the default "shine" theme active, gaining focus animates the scale from
        // 1.0 to 1.05 over a 200 ms tween.
        val targetScale = if (hasFocus) theme.scale else 1.0f
        val scale = animateFloatAsState(
            targetScale,
            theme.scaleAnimationSpec,
        )
        val elevationTarget = if (hasFocus) theme.elevation else Dp(0f)
        val elevation = animateDpAsState(
            elevationTarget,
            theme.elevationAnimationSpec,
        )
        val border = animateDpAsState(
            if (hasFocus) theme.borderWidth else Dp(0f),
            theme.borderAnimationSpec
                ?: tween(200, 0, FastOutSlowInEasing),
        )
        var decoration: Modifier = Modifier
        // This is captured before decoration is reassigned, so scaled holds only scale and shadow,
        // and the border is appended by then below.
        val scaled = decoration.scale(scale.value).shadow(elevation.value)
        if (shape != null && hasFocus && theme.borderWidth > Dp(0f)) {
            // The keys are the theme and the animated State object, not its current value, so the
            // decorator is not rebuilt on every animation frame.
            val draw = remember(theme, border) { FocusDecorator(theme, border, 1) }
            decoration = decoration.drawBehind(draw)
        }

        return scaled.then(decoration)
    }
}
