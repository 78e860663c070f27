/*
 * Turns each upstream preferences snapshot into the show-source flag and emits one value per
 * snapshot.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Show source; true when unset.

class SpotlightShowSourceFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // An exception thrown upstream propagates out of this collect call to the collector.
        upstream.collect { prefs: Preferences ->
            val value: Boolean = prefs[SettingsDataStore.PreferenceKeys.SPOTLIGHT_SHOW_SOURCE] ?: true
            collector.emit(value)
        }
    }
}
