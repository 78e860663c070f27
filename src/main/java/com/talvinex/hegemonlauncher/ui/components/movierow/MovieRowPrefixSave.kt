package com.talvinex.hegemonlauncher.ui.components.movierow

import android.content.Context
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

private val rowPrefixMutex = Mutex()

/**
 * Off-Main write of the row identity into the stored list prefixes.
 * Reads the current set, skips the `setHegemonListPrefixes` call when
 * the row is already a member, and never lets exceptions surface to the
 * caller.
 */
internal suspend fun saveRowPrefix(
    context: Context,
    rowPrefix: String,
) {
    // Both the read and the write run on the IO dispatcher, away from the caller's thread.
    withContext(AppDispatchers.IO) {
        rowPrefixMutex.withLock {
            try {
                val settingsDataStore = SettingsDataStore.getOrCreate(context.applicationContext)
                val currentPrefixes =
                    try {
                        // If the read fails, nothing is written, so stored prefixes are kept.
                        settingsDataStore.hegemonListPrefixes.first()
                    } catch (_: Throwable) {
                        return@withContext
                    }
                // Skip the DataStore write when the row is already
                // registered.
                if (rowPrefix in currentPrefixes) return@withContext
                // The whole set is written back with this row's prefix added.
                settingsDataStore.setHegemonListPrefixes(currentPrefixes + rowPrefix)
            } catch (_: Throwable) {
                // Persisting is best-effort; failures are ignored.
            }
        }
    }
}
