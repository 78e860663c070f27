package com.talvinex.hegemonlauncher.ui.focus

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

/**
 * Shine sweep of the "shine" focus theme: draws the content, then a diagonal band of [color] whose
 * centre sits at [offset] times the width. The offset runs from -1 to 2, so the band enters and
 * leaves outside the bounds.
 */
class FocusShineDrawer(
    private val color: Color,
    private val offset: State<Float>
) : Function1<Any, Unit> {

    override fun invoke(param: Any) {
        val scope = param as ContentDrawScope
        scope.drawContent()
        val width = scope.size.width
        val centre = offset.value * width
        val halfBand = width / 4f
        scope.drawRect(
            Brush.linearGradient(
                listOf(Color.Transparent, color, Color.Transparent),
                start = Offset(centre - halfBand, 0f),
                end = Offset(centre + halfBand, scope.size.height)
            )
        )
    }
}
