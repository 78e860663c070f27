/*
 * Turns two animated floats into either an IntOffset or graphics layer settings, chosen by mode,
 * so one class can serve as both an offset callback and a layer callback.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

// Modes 0, 2, 4, 5, 7, 9 and 11 compute an offset; all other modes set scale and alpha on a graphics layer.
class GraphicsLayerLambda(
    private val xValue: Animatable<Float, *>,
    private val yValue: Animatable<Float, *>,
    private val mode: Int
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (mode) {
            0, 2, 5, 7, 9, 11 -> {
                // toInt truncates toward zero, so 12.9 gives 12 and -0.7 gives 0.
                return IntOffset(xValue.value.toInt(), yValue.value.toInt())
            }
            4 -> {
                // Mode 4 rounds instead, so 12.5 gives 13.
                return IntOffset(xValue.value.roundToInt(), yValue.value.roundToInt())
            }
            else -> {
                // The cast throws for any argument that is not a GraphicsLayerScope, and xValue
                // drives both scales so the layer scales evenly.
                p1 as GraphicsLayerScope
                p1.scaleX = xValue.value
                p1.scaleY = xValue.value
                p1.alpha = yValue.value
                return Unit
            }
        }
    }
}
