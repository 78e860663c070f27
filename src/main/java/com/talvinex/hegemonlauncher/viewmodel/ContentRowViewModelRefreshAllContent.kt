/*
 * Refreshes content through the rows helper, then starts a refresh job for each row now in state;
 * an exception from the helper or from any job start ends the loop, is logged and is posted as an
 * Error side effect.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger
import org.orbitmvi.orbit.syntax.Syntax

private suspend fun ContentRowViewModel.refreshAllContent(syntax: Syntax<ContentRowState, ContentRowSideEffect>) {
    try {
        AppLogger.d(TAG, "Refreshing all content")
        contentRowsHelper.refreshContent()

        syntax.state
            .contentRows
            .forEach { row -> startContentRefreshJob(row.id, row.title) }
        AppLogger.d(TAG, "All content refresh tasks started")
    } catch (e: Exception) {
        AppLogger.e(TAG, "Failed to refresh all content: ${e.message}", e)
        syntax.postSideEffect(ContentRowSideEffect.Error("Eroare la reîmprospătarea conținutului: ${e.message}"))
    }
}
