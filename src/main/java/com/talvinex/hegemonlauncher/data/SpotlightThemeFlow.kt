/*
 * Republishes the stored spotlight theme string from each preferences snapshot as a flow of its
 * own.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class SpotlightThemeFlow(
    private val upstream: Flow<Preferences>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // There is one emission per snapshot, even if unchanged, and an absent key yields an empty
        // string instead of null.
        upstream.collect { prefs -> collector.emit(prefs[SettingsDataStore.spotlightThemeKey] ?: "") }
    }
}
