/*
 * Scrolls the command list to the row whose focus id matches the current focus.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State

private suspend fun scrollToFocusedRow(
    rows: List<CmdRow>,
    listState: LazyListState,
    currentFocusId: State<String?>,
) {
    val focusedIdx = rows.indexOfFirst { "server_cmd_${it.key}" == currentFocusId.value }
    // When no row matches, the scroll position stays unchanged.
    if (focusedIdx >= 0) {
        listState.scrollToItem(focusedIdx)
    }
}
