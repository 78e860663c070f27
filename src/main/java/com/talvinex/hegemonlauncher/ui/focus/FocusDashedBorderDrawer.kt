package com.talvinex.hegemonlauncher.ui.focus

import B0.d_2
import B0.g_2
import S0.J_2
import android.graphics.DashPathEffect
import z0.i_2

class FocusDashedBorderDrawer(
    private val theme: TVFocusTheme,
    private val dashLength: Float,
    private val gapLength: Float
) : Function1<Any, Unit> {

    override fun invoke(param: Any) {
        val drawScope = param as J_2
        // Draw the wrapped content first, then the dashed border on top of it.
        drawScope.a()
        // Width and dash lengths go through the same f0 conversion, so the pattern keeps its
        // proportions.
        val strokeWidth = drawScope.f0(theme.borderWidth)
        // DashPathEffect takes alternating on/off lengths. Two entries give one dash then one gap,
        // and phase 0 starts on a dash.
        val intervals = floatArrayOf(drawScope.f0(dashLength), drawScope.f0(gapLength))
        d_2.k(
            drawScope,
            theme.borderColor,
            0L,
            0L,
            0.0f,
            g_2(strokeWidth, 0f, 0, 0, i_2(DashPathEffect(intervals, 0f)), 14),
            null,
            0,
            110
        )
    }
}
