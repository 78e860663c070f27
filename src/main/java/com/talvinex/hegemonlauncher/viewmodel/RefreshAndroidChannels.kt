package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.ui.UiHelpers
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Failures are only logged, never rethrown. If the refresh or load fails, the previous channel
 * list stays published.
 */
internal suspend fun ContentRowViewModel.refreshAndroidChannels() {
    AppLogger.d(TAG, "Refreshing Android channels")
    try {
        getAndroidChannelRepository().refreshChannels()
        val rows = loadAndroidChannelRows()
        getMutableAvailableAndroidChannels().value = rows
        AppLogger.d(TAG, "Found ${getMutableAvailableAndroidChannels().value.size} Android channels")
    } catch (e: Exception) {
        UiHelpers.logRowLoadError(
            this@refreshAndroidChannels,
            e,
            AppLogger
        )
    }
}
