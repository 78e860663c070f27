package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Observes the favourites and refreshes the Android channel rows on every change.
 */
internal suspend fun ContentRowViewModel.observeMoviesList() {
    movieWishlistRepository.observeFavorites().collect { channels ->
        AppLogger.d(TAG, "Observed Movies list change: ${channels.size} channels")
        // The emitted favourites are only counted; every change reloads all channel rows rather
        // than patching them.
        val rows = loadAndroidChannelRows()
        mutableAvailableAndroidChannels.value = rows
        AppLogger.d(TAG, "Refreshed ${rows.size} channel rows from observer")
    }
}
