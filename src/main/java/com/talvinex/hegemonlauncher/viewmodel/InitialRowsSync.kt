package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Loads the Android channel rows once and publishes them.
 */
internal suspend fun ContentRowViewModel.syncInitialRows() {
    // Publishes a single snapshot; this function does not watch for later changes.
    val rows = loadAndroidChannelRows()
    _availableAndroidChannels.value = rows
    AppLogger.d(TAG, "Synced initial ${rows.size} rows from Favorites")
}
