/*
 * Moves the card so it sits just right of the pressed source button, animating X over 280 ms with
 * FastOutSlowInEasing.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

// ─── Animation ───────────────────────────────────────────────────────────

/** Анимирует X-позицию карточки рядом с нажатой quick-source кнопкой. */
internal suspend fun animateCardX(
    animX: Animatable<Float, AnimationVector1D>,
    pos: androidx.compose.ui.unit.IntOffset,
    sourceSize: androidx.compose.ui.unit.IntSize,
    gapPx: Float,
    screenWidthPx: Float,
    panelWidthPx: Float,
) {
    // The target is the button's right edge plus the gap, kept 20 px from both screen edges. For
    // example, x=100, width=200 and gap=16 give 316. coerceIn needs screenWidthPx - panelWidthPx
    // to be at least 40, or it throws.
    val targetX = (pos.x.toFloat() + sourceSize.width + gapPx)
        .coerceIn(20f, screenWidthPx - panelWidthPx - 20f)
    animX.animateTo(targetX, tween(280, easing = FastOutSlowInEasing))
}
