/*
 * Registers every state row with the shared visibility tracker, so a row loads its content when
 * shown and stops its observer when hidden. Before the loop, all row IDs are marked as loading.
 * The first three rows are shown at once.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.viewmodel.rows.RowVisibilityTracker

internal fun ContentRowViewModel.loadAllRowsContent() = intent {
    val rows = state.contentRows
    // With no rows, the intent ends before loadingRows is set.
    if (rows.isEmpty()) {
        return@intent
    }
    val rowIds = rows.map { it.id }.toSet()
    reduce { state.copy(loadingRows = rowIds) }
    for ((index, row) in rows.withIndex()) {
        // Metadata for the watch-next row is seeded once, under key row_meta_<row id>, and only
        // when that key is empty. Any failure is ignored, so the row is still registered.
        if (row.source == ContentSource.HEGEMON && row.sourceId == "android_channel_watch_next_hegemon") {
            try {
                val sm = com.talvinex.hegemonlauncher.slm.SmartListManagerProvider.getInstance()
                val metaKey = "row_meta_${row.id}"
                val meta = sm.getItems(metaKey)
                if (meta.isNullOrEmpty()) {
                    sm.save(metaKey, null, listOf("watch_next_hegemon"))
                }
            } catch (_: Exception) { }
        }
        RowVisibilityTracker.getOrCreate().registerRow(
            rowId = row.id,
            rowIndex = index,
            startLoad = {
                loadRowContent(row.id)
            },
            stopLoad = {
                cancelSlmObserver(row.id)
            }
        )
        // The first rows are on screen right away
        if (index < 3) {
            try {
                RowVisibilityTracker.getOrCreate().markRowVisible(row.id)
            } catch (_: Exception) { }
        }
    }
}
