/*
 * Maps each preferences snapshot from the upstream flow to the stored favorite-app set, with one
 * emission per snapshot.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Favorite apps; empty when unset.

class FavoriteAppsFlow(
    private val upstream: Flow<Preferences>
) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        upstream.collect { prefs: Preferences ->
            val value: Set<String> = prefs[SettingsDataStore.PreferenceKeys.FAVORITE_APPS] ?: emptySet()
            // Emits even when the set equals the previous one, because nothing here filters
            // repeats.
            collector.emit(value)
        }
    }
}
