/*
 * Routes a callback argument into state by variant: 0 and 2 store an IntSize, 5, 6, 13 and 14
 * store a String, and every other variant except 1 stores a Boolean.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

/** Writes the callback argument into [state]; variant 1 only checks its argument. */
class DefaultStateSetter(
    val variant: Int,
    val state: MutableState<Any?>,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (variant) {
            0, 2 -> state.value = value as IntSize
            // Only casts and leaves state unchanged; an argument of another type throws
            // ClassCastException.
            1 -> value as com.skydoves.landscapist.glide.GlideImageState
            5, 6, 13, 14 -> state.value = value as String
            else -> state.value = value as Boolean
        }
    }
}
