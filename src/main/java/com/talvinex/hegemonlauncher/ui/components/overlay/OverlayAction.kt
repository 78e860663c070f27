/*
 * Click handler with two modes fixed by the constructor: one switches a review screen to QR and
 * then calls onConfirm, the other cycles an index through a list.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.MutableState

internal class OverlayAction : () -> Unit {
    private val mode: Int
    private val state: MutableState<*>
    private val source: Any?
    private val onConfirm: Function0<Unit>?

    constructor(onConfirm: () -> Unit, state: MutableState<ReviewScreen?>) {
        mode = 0; this.onConfirm = onConfirm; this.state = state; source = null
    }

    constructor(state: MutableState<Int>, source: MutableState<List<*>?>) {
        mode = 1; this.state = state; this.source = source; onConfirm = null
    }

    override fun invoke() {
                // In mode 1 the index wraps, e.g. 2 in a 3-item list becomes 0; a null list
                // throws, and an empty one divides by zero.
                when (mode) {
            0 -> { (state as MutableState<ReviewScreen?>).value = ReviewScreen.QR; onConfirm?.invoke() }
            else -> { (state as MutableState<Int>).value = (state.value + 1) % (source as MutableState<List<*>?>).value!!.size }
        }
}
}
