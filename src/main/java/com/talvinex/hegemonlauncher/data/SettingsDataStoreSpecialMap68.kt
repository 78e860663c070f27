/*
 * Turns a flow of preference snapshots into a flow of String values. Each snapshot yields the
 * value under getUpNextOverlayPositionKey, or "bottom_right" when that key is missing.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SettingsDataStoreSpecialMap68(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect { preferences ->
            collector.emit(preferences[SettingsDataStore.getUpNextOverlayPositionKey()] ?: "bottom_right")
        }
    }
}
