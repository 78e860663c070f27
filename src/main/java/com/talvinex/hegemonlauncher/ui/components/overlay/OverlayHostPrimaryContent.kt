/*
 * Draws the primary overlay entry inside a box whose position and opacity follow three
 * Animatables, so whatever animates them moves and fades the content.
 */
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape

@Composable
internal fun PrimaryOverlayHostContent(
    entry: OverlayEntry,
    animX: Animatable<Float, AnimationVector1D>,
    animY: Animatable<Float, AnimationVector1D>,
    animAlpha: Animatable<Float, AnimationVector1D>,
) {
    // Offsets are rounded to whole pixels; for example x 12.6 and y -3.4 place the box at (13,
    // -3).
    Box(
        modifier = Modifier
            .offset { IntOffset(animX.value.roundToInt(), animY.value.roundToInt()) }
            .graphicsLayer {
                // Reading alpha inside the graphicsLayer block lets fade changes update the layer
                // without recomposing the entry's content.
                alpha = animAlpha.value
            }
            .background(Color.Transparent, RectangleShape),
        contentAlignment = Alignment.TopStart,
    ) {
        entry.content()
    }
}
