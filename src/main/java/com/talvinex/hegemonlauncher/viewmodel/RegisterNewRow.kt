package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.ContentRow

/**
 * Registers the new row among [allRowIds], then updates its because-you-watched
 * title and loads its content.
 */
private suspend fun ContentRowViewModel.registerNewRow(newRow: ContentRow, allRowIds: List<String>) {
    // join waits for registration before the title update and load run.
    traktViewModel.loadBecauseYouWatched(newRow.id, allRowIds).join()
    updateBecauseYouWatchedTitle(newRow.id)
    loadRowContent(newRow.id)
}
