/*
 * Applies focus styling from a TVFocusTheme, reading the Dp in scaleState anew on each call. Kind
 * 0 sets a graphics layer's shadow elevation, both shadow colours and clipping. Any other kind
 * strokes a rectangle in the border colour at that Dp width.
 */
package com.talvinex.hegemonlauncher.ui.focus

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.DefaultShadowColor

class FocusDecorator(
    private val theme: TVFocusTheme,
    private val scaleState: State<Dp>,
    private val kind: Int
) : Function1<Any, Unit> {

    override fun invoke(param: Any) {
        // kind fixes the argument type: 0 casts to GraphicsLayerScope, anything else to DrawScope.
        // Passing the other type throws ClassCastException.
        when (kind) {
            0 -> {
                val layer = param as GraphicsLayerScope
                val scale = scaleState.value.value
                // Converts dp to pixels by hand, so 4 dp at density 2.0 gives an elevation of 8.
                layer.shadowElevation = layer.density * scale
                // A null glowColor falls back to DefaultShadowColor for both the ambient and the
                // spot shadow.
                layer.ambientShadowColor = theme.glowColor ?: DefaultShadowColor
                layer.spotShadowColor = theme.glowColor ?: DefaultShadowColor
                layer.clip = true
            }
            else -> {
                val scope = param as DrawScope
                scope.drawRect(
                    theme.borderColor,
                    style = Stroke(with(scope) { scaleState.value.toPx() }),
                )
            }
        }
    }
}
