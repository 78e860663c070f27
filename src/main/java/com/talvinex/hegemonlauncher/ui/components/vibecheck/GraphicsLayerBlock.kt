/*
 * When invoked as a graphics layer block, sets both scale axes to one uniform value and the layer
 * alpha to the given value.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck

import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * Применяет значения scale/alpha через graphicsLayer.
 */
class GraphicsLayerBlock(private val scale: Float, private val alpha: Float) : Function1<GraphicsLayerScope, Unit> {
	override fun invoke(graphicsLayer: GraphicsLayerScope) {
		graphicsLayer.scaleX = scale
		graphicsLayer.scaleY = scale
		graphicsLayer.alpha = alpha
	}
}
