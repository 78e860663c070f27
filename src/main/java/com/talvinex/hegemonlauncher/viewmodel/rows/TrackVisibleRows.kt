package com.talvinex.hegemonlauncher.viewmodel.rows

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.debounce

/**
 * Tracks which rows are visible and reports rows entering and leaving view to the
 * RowVisibilityTracker. Debounced by 150 ms.
 */
internal suspend fun trackVisibleRows(
    lazyColumnState: LazyListState,
    contentRows: List<com.talvinex.hegemonlauncher.model.ContentRow>,
) {
    val tracker = RowVisibilityTracker.getOrCreate()
    val lastContentIndex = contentRows.size - 1
    // This holder lets the collect lambda keep the previous set across emissions.
    val previousVisible = object {
        var set: Set<String> = emptySet()
    }

    snapshotFlow {
        // Indices outside contentRows are dropped, so contentRows[it.index] stays in bounds. With
        // no rows the range is empty and nothing is reported.
        lazyColumnState.layoutInfo.visibleItemsInfo
            .filter { it.index in 0..lastContentIndex }
            .map { contentRows[it.index].id }
            .toSet()
    }
        .debounce(150)
        .collect { visible ->
            val prev = previousVisible.set
            // Mark newly visible rows
            for (rowId in (visible - prev)) {
                tracker.markRowVisible(rowId)
            }
            // Mark newly hidden rows
            for (rowId in (prev - visible)) {
                tracker.deactivateRow(rowId)
            }
            // Only sets that outlast the 150 ms debounce are diffed, so rows that flash past are
            // never reported.
            previousVisible.set = visible
        }
}
