/*
 * After a library or collection closes, focuses item 0 of the row whose key was recorded, falling
 * back to row 0, and then clears the key.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun refocusClosedLibrary(
    allRows: List<CitadelRow>,
    closedLibraryKey: MutableState<String?>,
) {
    val key = closedLibraryKey.value ?: return
    delay(120L)
    val rowIndex = allRows.indexOfFirst { it.key == key }
    TVFocusManager.getInstance().requestFocusNow(
        if (rowIndex >= 0) "citadel_row_${rowIndex}_item_0" else "citadel_row_0_item_0"
    )
    closedLibraryKey.value = null
}
