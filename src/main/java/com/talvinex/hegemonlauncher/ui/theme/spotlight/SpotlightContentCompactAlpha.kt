/*
 * Returns what u.e_2.t(300, 0, A_2.a, 2) builds, wrapped between composer.h0(1232966177) and
 * composer.r(false); segment and changed are ignored.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight

import e0.q_2
import u.A_2

internal object SpotlightContentCompactAlpha : B9.f_2 {

    override fun invoke(segment: Any?, composerArg: Any?, changed: Any?): Any? {
        val composer = composerArg as q_2
        composer.h0(1232966177)
        val anim = u.e_2.t(300, 0, A_2.a, 2)
        composer.r(false)
        return anim
    }
}
