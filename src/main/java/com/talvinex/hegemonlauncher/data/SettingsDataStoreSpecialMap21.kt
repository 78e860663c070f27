/*
 * Turns each Preferences snapshot from upstream into the dark theme flag, emitting one Boolean per
 * upstream value.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsDataStoreSpecialMap21(private val upstream: Flow<Any?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { value ->
val prefs = value as Preferences
    // A missing key defaults to true, so the theme reads dark until false is stored.
    collector.emit(prefs.get(SettingsDataStore.getDarkThemeKey()) ?: true)
        }
    }
}
