/*
 * Republishes the stored screensaver idle minutes from each preferences snapshot as an Int flow,
 * once per upstream emission.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ScreensaverIdleMinutesFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // An absent key gives 5, and any stored value, including zero, passes through unchanged.
        upstream.collect { prefs ->
            collector.emit(prefs[SettingsDataStore.screensaverIdleMinutesKey] ?: 5)
        }
    }
}
