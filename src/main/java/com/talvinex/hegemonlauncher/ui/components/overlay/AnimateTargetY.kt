package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import p1.k_2

internal suspend fun animateTargetY(animY: Animatable<Float, AnimationVector1D>, targetPos: k_2) {
    // The y target comes from the low 32 bits, and toInt keeps negative values.
    animY.animateTo((targetPos.a and 0xFFFFFFFFL).toInt().toFloat(), tween(durationMillis = 260))
}
