package com.talvinex.hegemonlauncher.ui.focus

import B0.d_2
import android.graphics.BlurMaskFilter
import android.graphics.Paint
import z0.D_2

class FocusGlowDrawer(
    private val color: Long,
    private val radius: Float
) : Function1<Any, Unit> {

    override fun invoke(param: Any) {
        val scope = param as d_2
        val canvas = scope.h0().D()
        val paint = D_2.h()
        val compatibleColor = D_2.R(color)
        val legacyPaint = paint.w as Paint
        legacyPaint.color = compatibleColor
        legacyPaint.maskFilter = BlurMaskFilter(scope.f0(radius), BlurMaskFilter.Blur.NORMAL)
        // d() packs two float bit patterns into one Long. The high 32 bits give the right edge and
        // the low 32 bits the bottom.
        canvas.k(0f, 0f, Float.fromBits((scope.d() shr 32).toInt()), Float.fromBits((scope.d() and 0xFFFFFFFFL).toInt()), paint)
    }
}
