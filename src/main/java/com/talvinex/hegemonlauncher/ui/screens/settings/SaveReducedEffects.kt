/*
 * Passes the reduced-effects on/off flag unchanged to the settings store's setter.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.data.SettingsDataStore

private suspend fun saveReducedEffects(settingsDataStore: SettingsDataStore, on: Boolean) {
    settingsDataStore.setReducedEffects(on)
}
