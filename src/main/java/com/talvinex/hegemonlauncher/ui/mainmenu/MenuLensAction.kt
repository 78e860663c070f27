/*
 * Dispatches one callback by kind: kind 0 stores the argument as a child under key, any other kind
 * passes it with key to applyLensLayer.
 */
package com.talvinex.hegemonlauncher.ui.mainmenu

import B9.c_2
import Q0.u_2
import z0.Q_2

class MenuLensAction(val state: MenuLensState, val key: String, val kind: Int) :
    c_2<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> state.addChild(key, (p1 as u_2))
            else -> applyLensLayer(state, key, p1 as Q_2)
        }
    }
}
