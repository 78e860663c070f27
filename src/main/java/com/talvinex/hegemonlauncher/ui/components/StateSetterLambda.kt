/*
 * Pairs a shared MutableState with a mode that chooses what the callback does. Most modes write
 * the argument into the state. Mode 11 reads the stored TrackingError list to mask the drawn
 * content, mode 12 reads a Boolean to hide a graphics layer, and modes above 13 test the argument
 * against a stored Set. Writer and reader modes must share the same state object, and the state
 * must hold the type the reader casts to.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.IntSize
import com.talvinex.hegemonlauncher.ui.components.spotlight.TrackingError
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import com.talvinex.hegemonlauncher.ui.skin.Pal

internal class StateSetterLambda(
    private val mode: Int,
    private val state: MutableState<Any?>,
) : (Any?) -> Any? {

    /**
     * The label is ignored, and the instance always runs mode 13.
     */
    constructor(label: String, state: MutableState<Any?>) : this(13, state)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? = when (mode) {
        0, 1, 3, 5, 6, 8 -> {
            state.value = arg as Boolean
            Unit
        }
        2, 9 -> {
            state.value = arg as IntSize
            Unit
        }
        4, 7 -> {
            state.value = arg as Int
            Unit
        }
        10 -> {
            state.value = arg as List<TrackingError>
            Unit
        }
        11 -> {
            val scope = arg as ContentDrawScope
            // The content is drawn first so the DstIn rectangles below can mask it. DstIn keeps
            // destination pixels scaled by the rectangle's alpha.
            scope.drawContent()
            for (error in state.value as List<TrackingError>) {
                val top = error.yPos
                val bottom = error.height + error.yPos
                // Only regions that overlap the visible area are masked
                if (top < scope.size.height && bottom > 0f) {
                    // Alpha is clamped to 0 to 1 before it is used as the mask strength.
                    val color = Pal.errorColor.copy(alpha = error.alpha.coerceIn(0f, 1f))
                    scope.drawRect(
                        color = color,
                        topLeft = Offset(0f, top.coerceAtLeast(0f)),
                        size = Size(scope.size.width, bottom.coerceAtMost(scope.size.height) - top.coerceAtLeast(0f)),
                        blendMode = BlendMode.DstIn,
                    )
                }
            }
            Unit
        }
        12 -> {
            val scope = arg as GraphicsLayerScope
            val progress = HomeLayoutMode.transitionProgress
            // A true state hides the layer completely. A false state fades and slides it like the
            // transition.
            scope.alpha = (1f - progress) * (if (state.value as Boolean) 0f else 1f)
            scope.translationX = scope.density * 72 * -progress
            Unit
        }
        13 -> {
            val visible = arg as Boolean
            state.value = visible
            Unit
        }
        else -> (state.value as Set<*>).contains(arg as Int)
    }
}
