/*
 * Asks the channel repository to refresh, then loads the channel rows and publishes them to the
 * available-channels state; any exception is only logged, leaving the previous rows in place.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun ContentRowViewModel.refreshAndroidChannels() {
    AppLogger.d(TAG, "Refreshing Android channels")
    try {
        androidChannelRepository.refreshChannels()
        val rows = loadAndroidChannelRows()
        _availableAndroidChannels.value = rows
        AppLogger.d(TAG, "Found ${_availableAndroidChannels.value.size} Android channels")
    } catch (e: Exception) {
        AppLogger.e(TAG, e.message)
    }
}
