/*
 * Turns a flow of preference snapshots into a flow of Int values. Each snapshot yields the value
 * under getUpNextCountdownDurationKey, or 15 when that key is missing.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SettingsDataStoreSpecialMap67(private val upstream: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect { preferences ->
            collector.emit(preferences[SettingsDataStore.getUpNextCountdownDurationKey()] ?: 15)
        }
    }
}
