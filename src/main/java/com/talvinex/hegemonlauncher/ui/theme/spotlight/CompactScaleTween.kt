package com.talvinex.hegemonlauncher.ui.theme.spotlight

import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.animation.core.FastOutSlowInEasing

/** Tween builder for compact overlay scale. */
internal val CompactScaleTween: @Composable Transition.Segment<Boolean>.() -> TweenSpec<Float> = {
    tween(
        durationMillis = 300,
        delayMillis = 0,
        easing = FastOutSlowInEasing
    )
}
