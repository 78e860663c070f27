/*
 * Graphics layer setup that turns clipping off for its layer.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.ui.graphics.GraphicsLayerScope

private val GraphicsLayerBlock: (GraphicsLayerScope) -> Unit = { graphicsLayer ->
    graphicsLayer.clip = false
}
