/*
 * Maps a Trakt sync category to the row source ids it affects. It then reloads each matching Trakt
 * row in the current state through loadRowContent, one row after another.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.database.TraktSyncCategory
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun ContentRowViewModel.refreshRowsForTraktCategory(category: TraktSyncCategory) {
    // Paused movies and paused episodes map to the same two in-progress ids. A paused-episode sync
    // therefore also reloads an in-progress movies row.
    val rowSourceIds = when (category) {
        TraktSyncCategory.MOVIES_PAUSED, TraktSyncCategory.EPISODES_PAUSED -> listOf("in_progress", "in_progress_movies")
        TraktSyncCategory.MOVIES_WATCHED, TraktSyncCategory.EPISODES_WATCHED -> listOf("history")
        TraktSyncCategory.WATCHLIST -> listOf("watchlist")
        else -> emptyList()
    }
    if (rowSourceIds.isEmpty()) return

    val state = container.stateFlow.value
    val matchedRows = state.contentRows.filter {
        it.source == ContentSource.TRAKT && it.sourceId in rowSourceIds
    }
    if (matchedRows.isEmpty()) return

    AppLogger.d(TAG, "refreshRowsForTraktCategory($category): ${matchedRows.size} rows to reload")
    matchedRows.forEach { row ->
        loadRowContent(row.id)
    }
}
