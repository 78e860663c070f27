package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

/**
 * Animates scale from its current value to 1 over 260ms.
 */
internal suspend fun animateScale(scale: Animatable<Float, *>) {
    // Uses the 260ms duration of the offset tweens.
    scale.animateTo(1f, tween(260))
}
