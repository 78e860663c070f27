/*
 * Wraps a boolean MutableState as a callback: index 0 ignores its argument, and every other index
 * stores the argument, which must be a Boolean.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.MutableState

class OverlayFlagUpdater(
    val caseIndex: Int,
    val state: MutableState<Boolean>
) : Function1<Any?, Any?> {
    override operator fun invoke(arg: Any?): Any? = when (caseIndex) {
        0 -> Unit
        1 -> { state.value = arg as Boolean; Unit }
        else -> { state.value = arg as Boolean; Unit }
    }
}
