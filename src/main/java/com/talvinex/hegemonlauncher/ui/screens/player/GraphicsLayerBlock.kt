/*
 * Sets a graphics layer's horizontal and vertical scale to the same value, the given scale when
 * expanded and 1 otherwise, so the content keeps its proportions.
 */
package com.talvinex.hegemonlauncher.ui.screens.player

import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsLayerBlock(
    val expanded: Boolean,
    val scale: Float,
    val mode: Int
) : Function1<GraphicsLayerScope, Unit> {

    /**
     * Writes directly into the layer scope, so an instance can serve as a graphicsLayer block.
     */
    override operator fun invoke(scope: GraphicsLayerScope) {
        when (mode) {
            0 -> {
                scope.scaleX = if (this.expanded) this.scale else 1f
                scope.scaleY = if (this.expanded) this.scale else 1f
            }
            else -> {
                scope.scaleX = if (this.expanded) this.scale else 1f
                scope.scaleY = if (this.expanded) this.scale else 1f
            }
        }
    }
}
