/*
 * Moves one content row by a signed offset within the repository's in-memory order, clamping at
 * either end and logging rather than throwing on failure.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.Collections

private suspend fun ContentRowViewModel.moveContentRowInMemory(delta: Int, rowId: String) {
    try {
        if (delta == 0) return
        val rows = contentRowRepository.contentRows.value
        val index = rows.indexOfFirst { it.id == rowId }
        if (index < 0) {
            AppLogger.d(TAG, "moveContentRowInMemory: row '$rowId' no longer present")
            return
        }
        // Clamps the target to the list bounds: index 1 with delta 5 in four rows gives 3, and a
        // row already at that end returns on the next check.
        val newIndex = (index + delta).coerceIn(0, rows.lastIndex)
        if (newIndex == index) return

        val ids = rows.map { it.id }.toMutableList()
        // Shifts rather than swaps: moving A by 2 in A,B,C gives B,C,A.
        ids.add(newIndex, ids.removeAt(index))
        contentRowRepository.reorderContentRowsInMemory(ArrayList(ids))
        AppLogger.d(TAG, "Moved row '$rowId' $index → $newIndex")
    } catch (e: Exception) {
        AppLogger.e(TAG, e.message)
    }
}
