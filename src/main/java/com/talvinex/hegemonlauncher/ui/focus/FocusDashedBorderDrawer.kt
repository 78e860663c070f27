package com.talvinex.hegemonlauncher.ui.focus

import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import android.graphics.DashPathEffect
import androidx.compose.ui.graphics.toComposePathEffect

class FocusDashedBorderDrawer(
    private val theme: TVFocusTheme,
    private val dashLength: Float,
    private val gapLength: Float
) : Function1<Any, Unit> {

    override fun invoke(param: Any) {
        val drawScope = param as ContentDrawScope
        // Draw the wrapped content first, then the dashed border on top of it.
        drawScope.drawContent()
        // Width and dash lengths go through the same Density.toPx conversion, so the pattern keeps its
        // proportions.
        val strokeWidth = with(drawScope) { theme.borderWidth.toPx() }
        // DashPathEffect takes alternating on/off lengths. Two entries give one dash then one gap,
        // and phase 0 starts on a dash.
        val intervals = with(drawScope) { floatArrayOf(Dp(dashLength).toPx(), Dp(gapLength).toPx()) }
        drawScope.drawRect(
            theme.borderColor,
            style = Stroke(strokeWidth, pathEffect = DashPathEffect(intervals, 0f).toComposePathEffect()),
        )
    }
}
