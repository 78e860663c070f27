/*
 * Returns transition.f() from the captured transition each time it is invoked.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight

import u.m0_2

class SpotlightContentInlinedAnimateFloat6(private val transition: m0_2) : B9.a_2 {

    override fun invoke(): Any? {
        return transition.f()
    }
}
