package com.talvinex.hegemonlauncher.jobs.animation

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode

/**
 * How one animation runs: its kind, timing and the value range it interpolates. Defaults match
 * [AnimationConfigBuilder]: a 300 ms fade from 0 to 1, no delay, one restart-mode repeat.
 */
data class AnimationConfig(
    val type: AnimationType = AnimationType.FADE_IN,
    val duration: Long = 300L,
    val easing: Easing = FastOutSlowInEasing,
    val repeatCount: Int = 1,
    val repeatMode: RepeatMode = RepeatMode.Restart,
    val startValue: Float = 0f,
    val endValue: Float = 1f,
    val delay: Long = 0L,
    val autoReverse: Boolean = false,
    val customProperties: Map<String, Any> = emptyMap(),
)
