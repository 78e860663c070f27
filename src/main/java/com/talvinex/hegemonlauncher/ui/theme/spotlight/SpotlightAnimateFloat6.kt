/*
 * Wraps a Transition in a Function0 that reads its current segment afresh on every call.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight

import androidx.compose.animation.core.Transition

private class SpotlightAnimateFloat6(
    private val animateValue: Transition<*>
) : Function0<Any?> {
    override fun invoke(): Any? {
        return animateValue.segment
    }
}
