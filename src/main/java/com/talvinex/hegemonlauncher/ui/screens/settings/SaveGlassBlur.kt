/*
 * Passes the glass blur value unchanged to the settings store's setter.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.data.SettingsDataStore

private suspend fun saveGlassBlur(settingsDataStore: SettingsDataStore, v: Int) {
    settingsDataStore.setGlassBlur(v)
}
