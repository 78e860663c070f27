/*
 * Returns a result chosen by kind: kind 0 wraps state in the onDispose object, kind 1 passes
 * state.peak to the argument's j and m, and any other kind attaches the argument as the container.
 */
package com.talvinex.hegemonlauncher.ui.mainmenu

import B9.c_2
import Q0.u_2
import z0.Q_2

class MenuLensEffect(val state: MenuLensState, val kind: Int) : c_2<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> `MainMenuLensKt$rememberMenuLens_1hIXUjU$lambda$3$lambda$2$$inlined$onDispose$1`(state)
        1 -> { p1 as Q_2; p1.j(state.peak); p1.m(state.peak); Unit }
        else -> { state.attachContainer((p1 as u_2)); Unit }
    }
}
