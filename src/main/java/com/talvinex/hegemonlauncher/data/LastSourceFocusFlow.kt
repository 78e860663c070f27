/*
 * Republishes the stored last source focus string from each preferences snapshot, emitting once
 * for every upstream emission.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class LastSourceFocusFlow(
    private val upstream: Flow<Preferences>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // An absent key emits "tab_2", so collectors never receive null.
        upstream.collect { prefs ->
            collector.emit(prefs[SettingsDataStore.lastSourceFocusKey] ?: "tab_2")
        }
    }
}
