/*
 * Forces a spotlight load when the list is empty or the cache is stale.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

private suspend fun SpotlightViewModel.refreshIfNeededLoad(
    isEmpty: Boolean,
    now: Long,
) {
    // The staleness check runs on the IO dispatcher.
    val stale = withContext(AppDispatchers.IO) {
        isSpotlightCacheStale()
    }
    if (!isEmpty && !stale) return  // Already have data, cache is valid

    // Set before loading, so it holds even if the load throws.
    lastRetryRequestMs = now
    AppLogger.d("SpotlightViewModel", "Spotlight cache expired or empty, refreshing...")
    performSpotlightLoad(true)
}
