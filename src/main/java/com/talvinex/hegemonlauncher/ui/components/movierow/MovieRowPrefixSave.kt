package com.talvinex.hegemonlauncher.ui.components.movierow

import android.content.Context
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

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
        try {
            val settingsDataStore = SettingsDataStore.getOrCreate(context.applicationContext)
            val currentPrefixes =
                try {
                    // If the read fails, it counts as an empty set, so this row is still written.
                    settingsDataStore.hegemonListPrefixes.first()
                } catch (_: Throwable) {
                    emptySet()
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
