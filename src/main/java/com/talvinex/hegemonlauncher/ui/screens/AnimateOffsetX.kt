package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

/**
 * Animates offsetX from its current value to 0 over 260ms.
 */
internal suspend fun animateOffsetX(offsetX: Animatable<Float, *>) {
    // Suspends until the tween finishes or the calling coroutine is cancelled.
    offsetX.animateTo(0f, tween(260))
}
