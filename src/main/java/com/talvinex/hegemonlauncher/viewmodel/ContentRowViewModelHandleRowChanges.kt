/*
 * Reconciles the view model's cached row content and observers against a new list of content rows,
 * matching old and new rows by id. Rows that are new are handed to the visibility tracker for
 * deferred loading. Rows whose source, sourceId or item count changed are invalidated and reloaded
 * at once. Rows that vanished are unregistered and dropped from state. Last, the set of watch-next
 * observer jobs is brought in line with the surviving HEGEMON watch-next rows.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.rows.RowVisibilityTracker
import org.orbitmvi.orbit.syntax.Syntax

private suspend fun ContentRowViewModel.handleRowChanges(
    oldRows: List<ContentRow>,
    newRows: List<ContentRow>,
    syntax: Syntax<ContentRowState, ContentRowSideEffect>
) {
    AppLogger.d(TAG, "handleRowChanges: oldRows=${oldRows.size}, newRows=${newRows.size}")

    // The index is the row's position in the new list and is passed to the tracker as its slot;
    // with duplicate ids, find matches only the first old row.
    newRows.forEachIndexed { index, newRow ->
        val oldRow = oldRows.find { it.id == newRow.id }

        val isDiscoveryRow = newRow.source == ContentSource.TMDB && newRow.sourceId.startsWith("discovery_")
        if (isDiscoveryRow) {
            AppLogger.d(TAG, "Discovery row detected: ${newRow.id}")
        }

        when {
            // Only the first matching branch runs, so a row whose sourceId and source both changed
            // takes the sourceId branch; a row with no tracked difference falls through untouched.
            oldRow == null -> {
                AppLogger.d(TAG, "New row added: ${newRow.id}, source=${newRow.source}")
                if (isDiscoveryRow) {
                    AppLogger.d(TAG, "New discovery row: ${newRow.id}")
                }
                try {
                    contentRowService.invalidateRow(newRow.id)
                } catch (_: Exception) {}

                // State content is copied and the entry removed, so the row cannot show content
                // left over from an earlier row with the same id.
                val existingContent = syntax.state.rowContent.toMutableMap()
                existingContent.remove(newRow.id)
                syntax.reduce { state.copy(rowContent = existingContent) }

                // Content is not fetched here; both callbacks load this row lazily through the
                // tracker, unlike the changed-row branches below, which reload immediately.
                RowVisibilityTracker.getOrCreate().registerRow(
                    newRow.id,
                    index,
                    { loadRowContent(newRow.id) },
                    { loadRowContent(newRow.id) }
                )
            }

            // oldRow is smart-cast to non-null here because the null case was handled above.
            oldRow.sourceId != newRow.sourceId -> {
                AppLogger.d(TAG, "Row sourceId changed: ${newRow.id}")
                try {
                    contentRowService.invalidateRow(newRow.id)
                } catch (_: Exception) {}
                try {
                    movieCacheManager.clearRowCache(newRow.id)
                } catch (_: Exception) {}

                val existingContent = syntax.state.rowContent.toMutableMap()
                existingContent.remove(newRow.id)
                syntax.reduce { state.copy(rowContent = existingContent) }
                loadRowContent(newRow.id)
            }

            oldRow.source != newRow.source -> {
                AppLogger.d(TAG, "Row source changed: ${newRow.id}")
                try {
                    contentRowService.invalidateRow(newRow.id)
                } catch (_: Exception) {}
                try {
                    movieCacheManager.clearRowCache(newRow.id)
                } catch (_: Exception) {}
                val existingContent = syntax.state.rowContent.toMutableMap()
                existingContent.remove(newRow.id)
                syntax.reduce { state.copy(rowContent = existingContent) }
                loadRowContent(newRow.id)
            }

            // Unlike the source branches, an item count change leaves the movie cache for the row
            // in place and only invalidates the service.
            oldRow.itemCount != newRow.itemCount -> {
                AppLogger.d(TAG, "Row item count changed: ${newRow.id}")
                try {
                    contentRowService.invalidateRow(newRow.id)
                } catch (_: Exception) {}
                val existingContent = syntax.state.rowContent.toMutableMap()
                existingContent.remove(newRow.id)
                syntax.reduce { state.copy(rowContent = existingContent) }
                loadRowContent(newRow.id)
            }
        }
    }

    // For example, old rows [a, b] and new rows [b, c] remove only a, and its tracker registration
    // and state content are cleared.
    oldRows.forEach { oldRow ->
        if (newRows.none { it.id == oldRow.id }) {
            AppLogger.d(TAG, "Row removed: ${oldRow.id}")
            try {
                RowVisibilityTracker.getOrCreate().unregisterRow(oldRow.id)
            } catch (_: Exception) {}
            val existingContent = syntax.state.rowContent.toMutableMap()
            existingContent.remove(oldRow.id)
            syntax.reduce { state.copy(rowContent = existingContent) }
        }
    }

    // Keep the SLM observers in sync with the current set of rows
    try {
        // A set gives quick membership tests for the orphan check below.
        val currentRowIds = newRows.map { it.id }.toSet()
        AppLogger.d(TAG, "[SLM_OBSERVER] handleRowChanges: newRows=${newRows.size}, currentRowIds=${currentRowIds.size}, activeObservers=${slmObserverJobs.size}")

        newRows.forEachIndexed { index, row ->
            AppLogger.d(
                TAG,
                "[SLM_OBSERVER] Row[$index]: id=${row.id}, source=${row.source}, sourceId=${row.sourceId}, hasObserver=${slmObserverJobs.containsKey(row.id)}"
            )
        }
        
        // Each row has its own try, so one failed registration does not stop the rest.
        newRows.forEach { row ->
            try {
                val isSlmRow = row.source == ContentSource.HEGEMON && 
                               row.sourceId == "android_channel_watch_next_hegemon"
                
                if (isSlmRow) {
                    // The containsKey guard keeps at most one observer per row id across repeated
                    // calls.
                    if (!slmObserverJobs.containsKey(row.id)) {
                        AppLogger.d(TAG, "[SLM_OBSERVER] Registering observer for row: ${row.id}, sourceId: ${row.sourceId}")
                        registerSlmObserverForRow(row)
                    } else {
                        AppLogger.d(TAG, "[SLM_OBSERVER] Observer already exists for row: ${row.id}, skipping creation")
                    }
                } else {
                    AppLogger.d(TAG, "[SLM_OBSERVER] Row ${row.id} is not an SLM row, skipping")
                }
            } catch (e: Exception) {
                AppLogger.w(TAG, "[SLM_OBSERVER] Failed to register observer for row ${row.id}: ${e.message}")
            }
        }
        
        // For example, observers for {x, y} and rows {y, z} cancel x only; the keys are first
        // copied into a list, so the map is not iterated while observers are cancelled.
        val orphanRowIds = slmObserverJobs.keys.filter { it !in currentRowIds }
        orphanRowIds.forEach { rowId ->
            try {
                AppLogger.d(TAG, "[SLM_OBSERVER] Cancelling observer for orphan row: $rowId")
                cancelSlmObserver(rowId)
            } catch (e: Exception) {
                AppLogger.w(TAG, "[SLM_OBSERVER] Failed to cancel observer for row $rowId: ${e.message}")
            }
        }
    } catch (e: Exception) {
        AppLogger.e(TAG, e.message)
    }
}
