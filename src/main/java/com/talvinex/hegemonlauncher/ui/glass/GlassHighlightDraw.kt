/*
 * Draws the node's content and then, while the alpha state exceeds 0.01, a blurred glow along a
 * rounded rectangle filling the bounds. The glow uses 55% of that alpha and a 22dp glow radius.
 * Reading the state during drawing ties the glow to it, so animating the alpha fades the glow.
 */
package com.talvinex.hegemonlauncher.ui.glass

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.skin.effects.blurGlow

// Glow drawn over the content (drawWithContent), gated by the alpha state.
internal class GlassHighlightDraw(val alphaState: State<Float>, val radius: Dp, val color: Color) :
    Function1<ContentDrawScope, Unit> {
    override fun invoke(scope: ContentDrawScope) {
        with(scope) {
            // The content is drawn first so the glow lies over it.
            drawContent()
            val glowAlpha = alphaState.value
            if (glowAlpha > 0.01f) {
                val w = size
                val cornerRadius = radius.toPx().let { r -> CornerRadius(r, r) }
                val spot = RoundRect(0f, 0f, w.width, w.height, cornerRadius)
                val caustic = Path().apply { addRoundRect(spot) }
                val glowRadius = 22.dp.toPx()
                // An alpha of 0.4 yields a glow alpha of 0.22.
                blurGlow(caustic, color, glowAlpha * 0.55f, glowRadius, 0f, Offset.Zero, false)
            }
        }
    }
}
