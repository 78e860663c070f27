/*
 * Selects an item when it gains focus, unless it is already the selected one. Selection runs if
 * enabledState is true or the last change was under a second ago, and never while suppressed.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class FocusSelectHandler(
    private val index: Int,
    private val selectedIndex: Int,
    private val suppressed: Boolean,
    private val onSelect: (Int) -> Unit,
    private val enabledState: MutableState<Boolean>,
    private val lastChangeTime: MutableState<Long>,
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        if (focusState.isFocused && index != selectedIndex) {
            val elapsed = System.currentTimeMillis() - lastChangeTime.value
            // For example, with enabledState false and lastChangeTime 400 ms in the past, elapsed
            // is 400, which is below 1000, so focus still selects.
            val shouldSelect = enabledState.value || elapsed < 1000
            if (shouldSelect && !suppressed) {
                onSelect(index)
            }
        }
    }
}
