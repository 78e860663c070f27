package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.withContext

/** Clears the database and icon caches, resets the in-memory state and reloads the apps. */
internal suspend fun AppsViewModel.clearAllCaches() {
    try {
        withContext(AppDispatchers.IO) {
            appDbHelper.deleteAllApps()
            iconManager.clearCache()
        }
        // Runs only after both clears succeed; if either throws, memory state is kept, nothing
        // reloads, and the error message is shown.
        memoryCache = null
        lastCacheTime = 0L
        _apps.value = emptyList()
        _error.value = null

        loadApps()

    } catch (e: Exception) {
        _error.value = "Eroare la curățarea cache-urilor: ${e.message}"

    }
}
