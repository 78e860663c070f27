/*
 * Computes where the panel's left edge should sit beside the source and suspends while animX moves
 * there over 280 milliseconds.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

internal suspend fun animateSourceX(
    animX: Animatable<Float, AnimationVector1D>,
    pos: IntOffset,
    sourceSize: IntSize,
    gapPx: Float,
    screenWidthPx: Float,
    panelWidthPx: Float,
) {
    // Right of the source, kept at least 20px inside the screen edges
    val targetX = (pos.x.toFloat() + sourceSize.width + gapPx).coerceIn(20f, screenWidthPx - panelWidthPx - 20f)
    // Example: pos.x 100, width 200 and gap 16 give 316; a 1080px screen with a 400px panel allows
    // 20 to 660, so 316 is kept.
    animX.animateTo(targetX, tween(280, easing = FastOutSlowInEasing))
}
