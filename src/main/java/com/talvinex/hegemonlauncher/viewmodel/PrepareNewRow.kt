package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Builds the Watch Next row and then loads the new row's content.
 * On failure the error is logged and the row is loaded anyway.
 */
private suspend fun ContentRowViewModel.prepareNewRow(newRow: ContentRow) {
    val repository = AndroidChannelRepository.getInstance(getApplication())
    try {
        repository.buildWatchNextHegemonRow()
        loadRowContent(newRow.id)
    } catch (e: Exception) {
        AppLogger.e(TAG, e.message)
        // Runs whether the build or the first load failed; an exception from this second load
        // propagates to the caller.
        loadRowContent(newRow.id)
    }
}
