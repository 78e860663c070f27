/*
 * Wraps a captured value together with a mode. Modes 0 and 1 register an empty dispose callback,
 * and any other mode adds the captured composable as a single lazy-list item.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectScope

internal class OverlayEffectLambda(
    private val mode: Int,
    private val value: Any?,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? = when (mode) {
        0 -> {
            // The cast only checks that value is a String. The string itself is not used.
            value as String
            (arg as DisposableEffectScope).onDispose { }
        }
        1 -> {
            value as String
            (arg as DisposableEffectScope).onDispose { }
        }
        else -> {
            // The cast is unchecked, so a non-function value fails here. A function of the wrong
            // shape fails only when it is invoked.
            val content = value as @Composable () -> Unit
            (arg as LazyListScope).item { content() }
            Unit
        }
    }
}
