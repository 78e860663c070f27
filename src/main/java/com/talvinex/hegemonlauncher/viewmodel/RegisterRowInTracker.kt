/*
 * Gives a non-HEGEMON row an SLM observer only if none is already keyed by its id, then loads the
 * row's content. Failures are logged and swallowed.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun ContentRowViewModel.registerRowInTracker(row: ContentRow) {
    try {
        if (row.source != ContentSource.HEGEMON && !slmObserverJobs.containsKey(row.id)) {
            registerSlmObserverForRow(row)
        }
        loadRowContent(row.id)
    } catch (e: Exception) {
        AppLogger.e(TAG, "Failed to register row ${row.id} in tracker: ${e.message}")
    }
}
