/*
 * Turns each preference snapshot into a ScreensaverSource by looking up the stored constant name,
 * emitting exactly one value per upstream snapshot.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import com.talvinex.hegemonlauncher.screensaver.ScreensaverSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SettingsDataStoreSpecialMap7(
    private val upstream: Flow<Preferences>,
    private val store: SettingsDataStore,
) : Flow<ScreensaverSource> {
    override suspend fun collect(collector: FlowCollector<ScreensaverSource>) {
        upstream.collect { preferences ->
            val raw = preferences[SettingsDataStore.getScreensaverSourceKey()]
            // The name must match a constant exactly, including case. An unknown name falls back
            // to ONLINE just as a missing key does, so a renamed constant never throws.
            val value = raw?.let { name ->
                ScreensaverSource.entries.firstOrNull { it.name == name }
            } ?: ScreensaverSource.ONLINE
            collector.emit(value)
        }
    }
}
