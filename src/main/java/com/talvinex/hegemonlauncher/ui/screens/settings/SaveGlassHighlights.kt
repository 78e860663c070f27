/*
 * Passes the glass highlights on/off flag unchanged to the settings store's setter.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.data.SettingsDataStore

private suspend fun saveGlassHighlights(settingsDataStore: SettingsDataStore, on: Boolean) {
    settingsDataStore.setGlassHighlights(on)
}
