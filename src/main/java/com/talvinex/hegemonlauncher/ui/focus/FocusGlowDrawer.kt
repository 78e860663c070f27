/*
 * Fills the whole draw area with one colour through a blur mask, which gives the rectangle soft
 * edges.
 */
package com.talvinex.hegemonlauncher.ui.focus

import android.graphics.BlurMaskFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp

class FocusGlowDrawer(
    private val color: Long,
    private val radius: Float
) : Function1<Any, Unit> {

    override fun invoke(param: Any) {
        val scope = param as DrawScope
        val canvas = scope.drawContext.canvas
        val paint = Paint()
        // color holds a packed Compose Color that is turned into an ARGB int for the framework
        // paint.
        val compatibleColor = Color(color.toULong()).toArgb()
        val legacyPaint = paint.asFrameworkPaint()
        legacyPaint.color = compatibleColor
        // The framework paint backs the Compose Paint, so this colour and filter take effect when
        // paint is drawn; the radius goes from dp to pixels.
        legacyPaint.maskFilter = BlurMaskFilter(with(scope) { Dp(radius).toPx() }, BlurMaskFilter.Blur.NORMAL)
        // The rect covers the whole draw area: right edge is the width, bottom the height.
        canvas.drawRect(0f, 0f, scope.size.width, scope.size.height, paint)
    }
}
