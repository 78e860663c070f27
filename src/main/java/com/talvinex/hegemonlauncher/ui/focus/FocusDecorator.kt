package com.talvinex.hegemonlauncher.ui.focus

import B0.d_2
import B0.g_2
import e0.k1_2
import p1.f_2
import z0.Q_2

class FocusDecorator(
    private val theme: TVFocusTheme,
    private val scaleState: k1_2<f_2>,
    private val kind: Int
) : Function1<Any, Unit> {

    override fun invoke(param: Any) {
        // kind fixes the argument type: 0 casts to Q_2, anything else to d_2. Passing the other
        // type throws ClassCastException.
        when (kind) {
            0 -> {
                val layer = param as Q_2
                val scale = scaleState.value.i
                layer.n(layer.L.b() * scale)
                layer.e(theme.glowColor.a)
                layer.r(theme.glowColor.a)
                layer.g(true)
            }
            else -> {
                val scope = param as d_2
                // The border stroke width follows the current value of scaleState.
                d_2.k(
                    scope,
                    theme.borderColor,
                    0L,
                    0L,
                    0.0f,
                    g_2(scope.f0(scaleState.value.i), 0.0f, 0, 0, null, 30),
                    null,
                    0,
                    110
                )
            }
        }
    }
}
