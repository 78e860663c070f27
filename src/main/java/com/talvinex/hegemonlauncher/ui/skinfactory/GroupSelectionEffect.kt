package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// Resync selectedGroup from the actual focused group, and close any open
// editor -- it belongs to a different group's parameter now. Only fires
// when focus actually lands on a group_N row.
internal fun <T> syncSelectedGroup(
    currentFocusId: State<String?>,
    selectedGroup: MutableState<Int>,
    editing: MutableState<T?>,
) {
    val focusedGroupId = parseIndex("overlay_sf_group_", currentFocusId.value) ?: return
    // Writing only on change keeps an open editor alive when focus re-enters the already selected
    // group.
    if (focusedGroupId != readInt(selectedGroup)) {
        selectedGroup.value = focusedGroupId
        editing.value = null
    }
}
