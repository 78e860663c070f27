/*
 * Animates the card's Y to 50 px above the button's top, with the same 20 px edge margin and 280
 * ms easing as animateCardX.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

/** Анимирует Y-позицию карточки: на 50 px выше кнопки, в пределах экрана. */
internal suspend fun animateCardY(
    animY: Animatable<Float, AnimationVector1D>,
    pos: androidx.compose.ui.unit.IntOffset,
    screenHeightPx: Float,
    panelHeightPx: Float,
) {
    val targetY = pos.y - 50f
    // For example, a button at y=30 gives -20, which is raised to 20.
    val clampedY = targetY.coerceIn(20f, screenHeightPx - panelHeightPx - 20f)
    animY.animateTo(clampedY, tween(280, easing = FastOutSlowInEasing))
}
