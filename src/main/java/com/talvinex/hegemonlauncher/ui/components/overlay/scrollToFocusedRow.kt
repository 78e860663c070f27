/*
 * Scrolls the list to the row whose `send_to_` focus id matches the current focus. If no row
 * matches, the list stays where it is.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State

internal suspend fun scrollToFocusedRow(rows: List<SendRow>, listState: LazyListState, currentFocusId: State<String>) {
    val idx = rows.indexOfFirst { "send_to_${it.id}" == currentFocusId.value }
    if (idx >= 0) listState.scrollToItem(idx)
}
