/*
 * Turns an upstream flow of Preferences into a flow of the spotlight cycle time. It emits one Long
 * per upstream value and falls back to 15 when the key is absent.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsDataStoreSpecialMap25<T>(private val upstream: Flow<T>) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        // Each value is emitted inside the upstream collect, so the next upstream value waits
        // until the collector accepts this one. A value that is not Preferences throws
        // ClassCastException.
        upstream.collect { value ->
            return@collect collector.emit(
                    value =
                            (value as Preferences).let { prefs: Preferences ->
                                prefs[SettingsDataStore.getSpotlightCycleTimeKey()] ?: 15L
                            }
            )
        }
    }
}
