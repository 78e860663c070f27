/*
 * Reads the animation-type string from each upstream preferences snapshot and emits it, one value
 * per snapshot.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Animation type; `ken_burns` when unset.

class SpotlightAnimationTypeFlow(
    private val upstream: Flow<Preferences>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect { prefs: Preferences ->
            val value: String = prefs[SettingsDataStore.PreferenceKeys.SPOTLIGHT_ANIMATION_TYPE] ?: "ken_burns"
            // Any stored string passes through unchecked, and only a missing key yields the
            // default.
            collector.emit(value)
        }
    }
}
