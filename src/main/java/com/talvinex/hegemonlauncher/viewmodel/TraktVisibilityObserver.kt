/*
 * When traktAvailable turns true, finds Trakt rows whose content is missing or empty and reloads
 * only those RowVisibilityTracker reports visible; emissions of false do nothing.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.rows.RowVisibilityTracker

internal suspend fun ContentRowViewModel.observeTraktRows(): Nothing = traktViewModel.traktAvailable
    .collect { isVisible ->
        AppLogger.d(TAG, "Trakt isVisible changed: $isVisible")
        if (isVisible) {
            AppLogger.d(TAG, "Trakt visible - checking for unpopulated Trakt rows")
            // Reads a snapshot of current state directly rather than inside an intent, so rows
            // added after this read are not considered.
            val s = container.stateFlow.value
            val rows = s.contentRows

            val contentMap = s.rowContent
            val tracker = RowVisibilityTracker.getOrCreate()
            // Only rows currently on screen are reloaded right away
            val rowsToReload = rows.filter { row ->
                row.source == ContentSource.TRAKT && ((contentMap[row.id]?.isEmpty() ?: true) && tracker.isRowVisible(row.id))
            }
            // Off-screen unpopulated rows are only counted for the log. Example: A has items, B
            // empty and visible, C absent from rowContent and hidden: B reloads, count is 1.
            val unpopulatedCount = rows.count { row ->
                row.source == ContentSource.TRAKT && ((contentMap[row.id]?.isEmpty() ?: true) && !tracker.isRowVisible(row.id))
            }

            if (rowsToReload.isNotEmpty()) {
                AppLogger.d(TAG, "Reloading ${rowsToReload.size} visible unpopulated Trakt rows ($unpopulatedCount not visible)")
                rowsToReload.forEach { row -> loadRowContent(row.id) }
            } else {
                AppLogger.d(TAG, "No unpopulated Trakt rows to reload")
            }
        } else {
            AppLogger.d(TAG, "Trakt hidden - skipping row reload")
        }
    }
