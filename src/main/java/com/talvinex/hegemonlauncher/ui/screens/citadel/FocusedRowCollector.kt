/*
 * Turns each emitted focus id into a row index. A ROW_FOCUS_REGEX match gives its first group,
 * server and tab ids clear the row, and other ids keep it.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class FocusedRowCollector(
    private val focusedRow: MutableState<Int?>,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        val id = value ?: return
        val match = ROW_FOCUS_REGEX.matchEntire(id)
        val resolved = if (match != null) {
            // A group that is not a number yields null, which clears the row.
            match.groupValues[1].toIntOrNull()
        } else if (id == "citadel_server" || id.startsWith("citadel_tab_") ||
            id.startsWith("tab_")
        ) {
            null
        } else {
            focusedRow.value
        }
        // This writes only on change, so a repeated id does not invalidate readers.
        if (resolved != focusedRow.value) focusedRow.value = resolved
    }
}
