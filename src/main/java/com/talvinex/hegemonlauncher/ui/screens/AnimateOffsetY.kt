package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

/**
 * Animates offsetY from its current value to 0 over 260ms.
 */
internal suspend fun animateOffsetY(offsetY: Animatable<Float, *>) {
    // Uses the same 260ms tween as offsetX, so both axes take equally long.
    offsetY.animateTo(0f, tween(260))
}
