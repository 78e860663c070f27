/*
 * Passes the glass lens flag unchanged to the settings store's setter.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.data.SettingsDataStore

private suspend fun saveGlassLens(settingsDataStore: SettingsDataStore, on: Boolean) {
    settingsDataStore.setGlassLens(on)
}
