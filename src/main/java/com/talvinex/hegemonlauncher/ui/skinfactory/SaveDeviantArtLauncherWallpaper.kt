/*
 * Stores a launcher wallpaper setting of kind "deviantart" through the settings store, then shows
 * the supplied success text once that suspending call returns.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.data.SettingsDataStore

private suspend fun saveDeviantArtLauncherWallpaper(settings: SettingsDataStore, okText: String, message: MutableState<String>) {
    settings.setLauncherWallpaper("deviantart", "")
    message.value = okText
}
