/*
 * Turns an upstream flow of Preferences into a flow of the entry stored under getOmdbApiKeyKey. It
 * has no default, so an unset key is emitted as null.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsDataStoreSpecialMap27<T>(private val upstream: Flow<T>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Each value is emitted before the next upstream value is read. A non-Preferences value
        // throws ClassCastException.
        upstream.collect { value ->
            return@collect collector.emit(
                    value =
                            (value as Preferences).let { prefs: Preferences ->
                                prefs[SettingsDataStore.getOmdbApiKeyKey()]
                            }
            )
        }
    }
}
