package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.withContext

/** Clears the database and icon caches, resets the in-memory state and reloads the apps. */
internal suspend fun AppsViewModel.clearAllCaches() {
    try {
        withContext(AppDispatchers.IO) {
            appDbHelper.clearAll()
            iconManager.clearCache()
        }
        // Runs only after both clears succeed; if either throws, memory state is kept, nothing
        // reloads, and the error message is shown.
        memoryCache = null
        lastCacheTime = 0L
        mutableApps.value = emptyList()
        mutableError.value = null

        loadApps()

    } catch (e: Exception) {
        mutableError.value = "Eroare la curățarea cache-urilor: ${e.message}"

    }
}
