/*
 * Passes the value under getScreensaverFolderUriKey through for each snapshot without a default. A
 * missing key emits null, so collectors must handle null.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SettingsDataStoreSpecialMap8(private val upstream: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect { preferences ->
            collector.emit(preferences[SettingsDataStore.getScreensaverFolderUriKey()])
        }
    }
}
