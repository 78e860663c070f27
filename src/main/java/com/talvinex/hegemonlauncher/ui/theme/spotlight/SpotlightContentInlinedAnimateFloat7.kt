/*
 * Reads transition.d.value anew on every invoke, so callers see its current value.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight

import u.m0_2

class SpotlightContentInlinedAnimateFloat7(private val transition: m0_2) : B9.a_2 {

    override fun invoke(): Any? {
        return transition.d.value
    }
}
