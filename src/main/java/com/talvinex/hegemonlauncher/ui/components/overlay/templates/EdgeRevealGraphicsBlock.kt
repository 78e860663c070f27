/*
 * Fades a graphics layer in, either clipping it to an EdgeRevealShape over the home panel
 * rectangle or scaling and sliding it from three other Animatables. Values are read inside invoke,
 * so each layer pass uses the current animation frames.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay.templates

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.graphics.GraphicsLayerScope
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode

class EdgeRevealGraphicsBlock(
    val edgeReveal: Boolean,
    val revealProgress: Animatable<Float, *>,
    val scaleProgress: Animatable<Float, *>,
    val offsetProgress: Animatable<Float, *>,
    val alphaProgress: Animatable<Float, *>,
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        if (edgeReveal) {
            val progress = revealProgress.value
            // Alpha rises four times as fast as the reveal: progress 0.1 gives 0.4, and anything
            // from 0.25 on is fully opaque.
            graphicsLayer.alpha = (progress * 4f).coerceIn(0f, 1f)
            graphicsLayer.clip = true
            val rect = HomeLayoutMode.panelRect
            val d = graphicsLayer.density * 16
            graphicsLayer.shape = EdgeRevealShape(progress, d, rect)
        } else {
            // Alpha follows scaleProgress, both scales follow offsetProgress, and the drop is 28dp
            // times alphaProgress.
            graphicsLayer.alpha = scaleProgress.value
            val o = offsetProgress.value
            graphicsLayer.scaleX = o
            graphicsLayer.scaleY = o
            graphicsLayer.translationY = (graphicsLayer.density * 28 * alphaProgress.value)
        }
    }
}
