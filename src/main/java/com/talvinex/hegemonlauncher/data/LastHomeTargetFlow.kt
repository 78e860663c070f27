/*
 * Republishes the stored last home target string from each preferences snapshot, emitting once for
 * every upstream emission.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class LastHomeTargetFlow(
    private val upstream: Flow<Preferences>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // An absent key emits "homeContent", so collectors never receive null.
        upstream.collect { prefs ->
            collector.emit(prefs[SettingsDataStore.lastHomeTargetKey] ?: "homeContent")
        }
    }
}
