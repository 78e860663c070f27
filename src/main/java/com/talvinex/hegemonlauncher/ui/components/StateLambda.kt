/*
 * A one-argument function object whose behaviour depends on the type code; it reads or writes the
 * two states it holds. Type 0 draws content scaled around its centre. Types 1 to 3 store a map and
 * set a boolean flag. Type 4 returns the difference of two offsets, and any other code stores an
 * Int and clears the second state.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import com.talvinex.hegemonlauncher.util.AppLogger

class StateLambda(
    val firstState: MutableState<Any?>,
    val secondState: MutableState<Any?>,
    val type: Int
) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        when (type) {
            0 -> {
                // Scales the content around its center.
                val contentScope = p1 as ContentDrawScope
                // Saving before the transform and restoring after it keeps the scale from
                // affecting later drawing on the same canvas.
                val canvas = contentScope.drawContext.canvas
                canvas.save()
                canvas.let { drawCanvas ->
                    val scaleX = firstState.value as Float
                    val scaleY = secondState.value as Float
                    // Translating to the centre, scaling, then translating back makes the scale
                    // pivot on the centre. In a 100 by 50 area with scale 1.2, the point (50, 25)
                    // stays fixed.
                    drawCanvas.translate(contentScope.size.width / 2f, contentScope.size.height / 2f)
                    drawCanvas.scale(scaleX, scaleY)
                    drawCanvas.translate(-contentScope.size.width / 2f, -contentScope.size.height / 2f)
                    contentScope.drawContent()
                }
                canvas.restore()
                return Unit
            }
            1 -> {
                // Type 1 sets the flag to true; types 2 and 3 store the map the same way but set
                // it to false.
                firstState.value = p1 as Map<*, *>
                secondState.value = true
                return Unit
            }
            2 -> {
                val map = p1 as Map<*, *>
                firstState.value = map
                secondState.value = false
                AppLogger.d("PosterCard", "Loaded image size details: ${map.size}")
                return Unit
            }
            3 -> {
                val map = p1 as Map<*, *>
                firstState.value = map
                secondState.value = false
                AppLogger.d("PosterCard", "Loaded image size details: ${map.size}")
                return Unit
            }
            4 -> {
                val density = p1 as Density
                val offset = firstState.value as IntOffset
                val baseOffset = secondState.value as IntOffset
                // Returns the first state's offset minus the second's, so (30, 40) minus (10, 5)
                // gives (20, 35).
                return IntOffset(offset.x - baseOffset.x, offset.y - baseOffset.y)
            }
            else -> {
                // Any type code other than 0 to 4, negative codes included, lands here.
                firstState.value = p1 as Int
                secondState.value = null
                return Unit
            }
        }
    }
}
