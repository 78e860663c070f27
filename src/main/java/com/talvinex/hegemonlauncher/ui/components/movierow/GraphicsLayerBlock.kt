package com.talvinex.hegemonlauncher.ui.components.movierow

import z0.Q_2

/**
 * This shared block passes false to g on every graphics layer.
 */
private val GraphicsLayerBlock: (Q_2) -> Unit = { graphicsLayer ->
    graphicsLayer.g(false)
}
