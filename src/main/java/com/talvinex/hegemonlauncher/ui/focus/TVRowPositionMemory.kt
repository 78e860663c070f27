/*
 * Holds a process-wide map from row id to a string, which can be cleared as a whole or one row at
 * a time.
 */
package com.talvinex.hegemonlauncher.ui.focus

object TVRowPositionMemory {
    private val TAG = "TVRowPositionMemory"

    private val rowPositions = mutableMapOf<String, String>()

    fun clearAll() {
        rowPositions.clear()
    }

    fun removeRow(rowId: String) {
        rowPositions.remove(rowId)
    }
}
