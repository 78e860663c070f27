package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/**
 * Focuses the first available list item after a 300ms delay.
 */
internal suspend fun focusFirstListItem(
    availableLists: MutableState<List<String>>,
) {
    // With no lists there is no row to focus, so the delay is skipped too.
    if (availableLists.value.isEmpty()) return
    // Gives the list rows time to be laid out before focus is requested.
    delay(300)
    val firstListId = "list_item_${availableLists.value[0]}_0"
    TVFocusManager.getInstance().requestFocusNow(firstListId)
}
