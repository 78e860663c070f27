/*
 * Turns an upstream flow of Preferences into a flow of the 24-hour time format flag. It emits one
 * Boolean per upstream value, and false when the key is unset.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsDataStoreSpecialMap3<T>(private val upstream: Flow<T>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each value is emitted before the next upstream value is read. A non-Preferences value
        // throws ClassCastException.
        upstream.collect { value ->
            return@collect collector.emit(
                    value =
                            (value as Preferences).let { prefs: Preferences ->
                                prefs[SettingsDataStore.getTimeFormat24hKey()] ?: false
                            }
            )
        }
    }
}
