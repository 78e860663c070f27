package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.runtime.snapshots.SnapshotStateMap

/**
 * Manager for retaining per-row focus positions in memory.
 */
object MovieRowHistoryManager {
    private const val TAG = "MovieRowHistoryManager"

    // In-memory storage for row focus history (key: row prefix paired with row index, value: item index)
    private val rowFocusHistory = SnapshotStateMap<Pair<String, Int>, Int>()

    /**
     * Clear all in-memory row focus history.
     */
    fun clear() {
        rowFocusHistory.clear()
    }

    /**
     * Get the retained focus position for a row (in-memory).
     */
    fun getRowFocus(rowIndex: Int, rowPrefix: String): Int? {
        return rowFocusHistory[rowPrefix to rowIndex]
    }

    /**
     * Check if a retained focus position exists for a row (in-memory).
     */
    fun hasRowFocus(rowIndex: Int, rowPrefix: String): Boolean {
        return rowFocusHistory.containsKey(rowPrefix to rowIndex)
    }

    /**
     * Set the retained focus position for a row (in-memory only).
     */
    fun setRowFocus(rowIndex: Int, rowPrefix: String, itemIndex: Int) {
        // Keys pair the prefix with the row index, so equal indices under different prefixes keep
        // separate positions.
        val key = rowPrefix to rowIndex
        val existing = rowFocusHistory[key]
        // An unchanged value is not written again, so repeated calls with the same item do
        // nothing.
        if (existing == itemIndex) return
        rowFocusHistory[key] = itemIndex
    }
}
