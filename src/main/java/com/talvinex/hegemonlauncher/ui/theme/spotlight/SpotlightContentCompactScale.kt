/*
 * Makes the same u.e_2.t(300, 0, A_2.a, 2) call as the alpha objects, between h0(-4789323) and
 * r(false), and returns the result.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight

import e0.q_2
import u.A_2

internal object SpotlightContentCompactScale : B9.f_2 {

    override fun invoke(segment: Any?, composerArg: Any?, changed: Any?): Any? {
        val composer = composerArg as q_2
        composer.h0(-4789323)
        val t = u.e_2.t(300, 0, A_2.a, 2)
        composer.r(false)
        return t
    }
}
