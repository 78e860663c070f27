/*
 * Turns each preferences snapshot into the launcher wallpaper string, falling back to "off" when
 * unset.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LauncherWallpaperFlow(
    private val upstream: Flow<Preferences>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // A change to an unrelated preference re-emits the same wallpaper value.
        upstream.collect { prefs ->
            collector.emit(prefs[SettingsDataStore.launcherWallpaperKey] ?: "off")
        }
    }
}
