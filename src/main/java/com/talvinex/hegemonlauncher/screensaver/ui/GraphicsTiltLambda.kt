/*
 * Moves a graphics layer by distance along the direction angle, in radians, so angle 0 shifts it
 * right by distance, and sets its alpha.
 */
package com.talvinex.hegemonlauncher.screensaver.ui

import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlin.math.cos
import kotlin.math.sin

class GraphicsTiltLambda(private val distance: Float, private val angle: Float, private val alpha: Float) : (GraphicsLayerScope) -> Unit {

    override fun invoke(translation: GraphicsLayerScope) {
        translation.translationX = cos(angle) * distance
        translation.translationY = distance * sin(angle)
        translation.alpha = alpha
    }

}
