/*
 * Wraps a Transition in a Function0 that reads the value on each call instead of capturing it
 * once.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight

import androidx.compose.animation.core.Transition

/** Returns the transition's target state. */
private class SpotlightAnimateFloat7(
    private val animateValue: Transition<*>
) : Function0<Any?> {
    override fun invoke(): Any? {
        return animateValue.targetState
    }
}
