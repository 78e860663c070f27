/*
 * Projects each upstream preferences snapshot onto the show-list flag and emits one Boolean per
 * snapshot.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Show list; true when unset.

class SpotlightShowListFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Collection lasts as long as upstream does, ending only when upstream completes or the
        // collector is cancelled.
        upstream.collect { prefs: Preferences ->
            val value: Boolean = prefs[SettingsDataStore.PreferenceKeys.SPOTLIGHT_SHOW_LIST] ?: true
            collector.emit(value)
        }
    }
}
