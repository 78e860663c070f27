package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import p1.k_2

internal suspend fun animateTargetX(animX: Animatable<Float, AnimationVector1D>, targetPos: k_2) {
    // The x target comes from the high 32 bits of targetPos.a.
    animX.animateTo((targetPos.a shr 32).toFloat(), tween(durationMillis = 260))
}
