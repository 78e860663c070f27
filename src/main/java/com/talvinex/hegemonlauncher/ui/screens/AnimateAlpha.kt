package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

/**
 * Animates alpha from its current value to 1 over 220ms.
 */
internal suspend fun animateAlpha(alphaAnim: Animatable<Float, *>) {
    // This tween is 40ms shorter than the offset and scale tweens.
    alphaAnim.animateTo(1f, tween(220))
}
