package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt
import s0.c_2
import z0.D_2
import z0.t_2

@Composable
private fun PrimaryOverlayHostContent(
    entry: OverlayEntry,
    animX: Animatable<Float, AnimationVector1D>,
    animY: Animatable<Float, AnimationVector1D>,
    animAlpha: Animatable<Float, AnimationVector1D>,
) {
    // Position and alpha are read inside the offset and graphicsLayer lambdas. Animation frames
    // then update placement and drawing without recomposing the content.
    Box(
        modifier = Modifier
            .offset { IntOffset(animX.value.roundToInt(), animY.value.roundToInt()) }
            .graphicsLayer {
                alpha = animAlpha.value
            }
            .background(t_2.j, D_2.b),
        contentAlignment = c_2.i,
    ) {
        entry.content()
    }
}
