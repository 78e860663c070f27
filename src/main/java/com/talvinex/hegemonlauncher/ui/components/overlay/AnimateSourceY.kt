/*
 * Places the panel's top 50 pixels above the source's top, kept 20 pixels inside both screen
 * edges, and suspends while animY moves there over 280 milliseconds.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.ui.unit.IntOffset

internal suspend fun animateSourceY(
    animY: Animatable<Float, AnimationVector1D>,
    pos: IntOffset,
    screenHeightPx: Float,
    panelHeightPx: Float,
) {
    // Example: pos.y 30 gives -20, raised to 20; on a 2000px screen with a 600px panel, values
    // above 1380 drop to 1380.
    val targetY = (pos.y - 50f).coerceIn(20f, screenHeightPx - panelHeightPx - 20f)
    animY.animateTo(targetY, tween(280, easing = FastOutSlowInEasing))
}
