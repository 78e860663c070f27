/*
 * Defines a reusable Compose transition spec that gives float animations a 300 ms fast-out-slow-in
 * tween.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

/**
 * The segment receiver is never read, so every state change gets the same timing.
 */
val ExpandedScaleAnimation: @Composable Transition.Segment<Any>.() -> TweenSpec<Float> = {
    tween(durationMillis = 300, easing = FastOutSlowInEasing)
}
