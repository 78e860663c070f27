/*
 * Mirrors the smart autoplay and prefer-media-server settings into Compose state, and marks them
 * loaded once both flows have emitted.
 */
package com.talvinex.hegemonlauncher.ui.screens.player

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import kotlinx.coroutines.flow.combine

private suspend fun observeSmartAutoplaySettings(
    settingsDataStore: SettingsDataStore,
    smartAutoplayEnabled: MutableState<Boolean>,
    preferMediaServer: MutableState<Boolean>,
    smartAutoplaySettingsLoaded: MutableState<Boolean>
) {
    // Collecting suspends, so this runs until its coroutine is cancelled or both flows complete.
    combine(
        settingsDataStore.smartAutoplayEnabled,
        settingsDataStore.preferMediaServer
    ) { autoplayEnabled, preferServer ->
        autoplayEnabled to preferServer
    }.collect { (autoplayEnabled, preferServer) ->
        smartAutoplayEnabled.value = autoplayEnabled
        preferMediaServer.value = preferServer
        // Set after both values, so a reader that sees true also sees the loaded settings.
        smartAutoplaySettingsLoaded.value = true
    }
}
