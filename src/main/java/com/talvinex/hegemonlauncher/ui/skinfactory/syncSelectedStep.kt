/*
 * Selects the step whose index is encoded in the focused id, and clears editing when the selection
 * changes.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

private fun syncSelectedStep(
    currentFocusId: State<String?>,
    selected: MutableIntState,
    editing: MutableState<Int?>
) {
    val id = currentFocusId.value
    // For overlay_is_step_3 this yields 3; other ids or a non-numeric suffix give null and change
    // nothing.
    val index = id?.takeIf { it.startsWith("overlay_is_step_") }?.removePrefix("overlay_is_step_")?.toIntOrNull()
    if (index != null && index != selected.intValue) {
        selected.intValue = index
        editing.value = null
    }
}
