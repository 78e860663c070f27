/*
 * Emits the show-rating flag for each upstream preferences snapshot, one value per snapshot.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Show rating; true when unset.

class SpotlightShowRatingFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { prefs: Preferences ->
            val value: Boolean = prefs[SettingsDataStore.PreferenceKeys.SPOTLIGHT_SHOW_RATING] ?: true
            // A stored false is emitted as false, and only an absent key becomes true.
            collector.emit(value)
        }
    }
}
