/*
 * Turns every upstream preferences snapshot into the animate-image flag and emits once per
 * snapshot, in upstream order.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Animate image; true when unset.

class SpotlightAnimateImageFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { prefs: Preferences ->
            val value: Boolean = prefs[SettingsDataStore.PreferenceKeys.SPOTLIGHT_ANIMATE_IMAGE] ?: true
            // Equal flags are emitted again, because nothing here drops duplicates.
            collector.emit(value)
        }
    }
}
