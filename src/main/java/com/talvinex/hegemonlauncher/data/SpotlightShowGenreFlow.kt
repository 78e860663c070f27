/*
 * Emits the show-genre flag for each upstream preferences snapshot, so collectors see every
 * snapshot in order.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Show genre; true when unset.

class SpotlightShowGenreFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { prefs: Preferences ->
            val value: Boolean = prefs[SettingsDataStore.PreferenceKeys.SPOTLIGHT_SHOW_GENRE] ?: true
            // Emit suspends until the collector handles the value, so upstream waits on a slow
            // collector.
            collector.emit(value)
        }
    }
}
