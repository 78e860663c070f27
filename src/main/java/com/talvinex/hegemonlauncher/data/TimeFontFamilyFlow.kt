/*
 * Turns each preferences snapshot into the time font family string, using "default" when the key
 * is unset.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TimeFontFamilyFlow(
    private val upstream: Flow<Preferences>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // The emit call suspends inside the upstream collect, so a slow collector holds back
        // upstream.
        upstream.collect { prefs ->
            collector.emit(prefs[SettingsDataStore.timeFontFamilyKey] ?: "default")
        }
    }
}
