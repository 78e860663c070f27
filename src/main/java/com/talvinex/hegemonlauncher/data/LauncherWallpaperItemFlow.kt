package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Stored launcher wallpaper item string, or an empty string when unset. */
internal class LauncherWallpaperItemFlow(
    private val upstream: Flow<Preferences>,
) : Flow<String> {
    /**
     * Re-emits on every preferences update, even when only unrelated keys change the snapshot.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect { collector.emit(it[SettingsDataStore.launcherWallpaperItemKey] ?: "") }
    }
}
