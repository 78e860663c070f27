/*
 * Converts a Shape's outline into a path and passes it to blurShadow. Blur, opacity and downward
 * offset are all derived from elevation, depth and tint. invoke casts its argument to DrawScope,
 * so it must be called with one.
 */
package com.talvinex.hegemonlauncher.ui.glass

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.skin.effects.blurShadow

// Draws a soft black shadow under the shape, scaled by elevation and depth.
class ShapeShadowDrawer(val shape: Shape, val elevation: Int, val depth: Float, val tint: Float) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val drawScope = p1 as DrawScope
        with(drawScope) {
            val outline = shape.createOutline(size, layoutDirection, this)
            val path = when (outline) {
                is Outline.Generic -> outline.path
                is Outline.Rounded -> Path().apply { addRoundRect(outline.roundRect) }
                is Outline.Rectangle -> Path().apply { addRect(outline.rect) }
            }
            // For example, elevation 2 with depth 0.5 gives a 6 dp blur, and the offset below is
            // half of that, 3 dp.
            val shadowLift = 6.dp.toPx() * elevation * depth
            // Opacity is (elevation × 0.1 + 0.5) × tint, capped at 1. At tint 1, elevation 2 gives
            // 0.7 and elevation 5 reaches 1.
            blurShadow(
                path,
                Color.Black,
                ((elevation * 0.1f + 0.5f) * tint).coerceAtMost(1f),
                shadowLift,
                Offset(0f, 3.dp.toPx() * elevation * depth)
            )
        }
    }
}
