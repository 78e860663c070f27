/*
 * Turns each preferences snapshot into the simple launcher mode flag, reading a missing key as
 * false.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LauncherModeSimpleFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each new collector starts its own upstream collection; values are not deduplicated.
        upstream.collect { prefs ->
            collector.emit(prefs[SettingsDataStore.launcherModeSimpleKey] ?: false)
        }
    }
}
