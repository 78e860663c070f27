/*
 * Picks the AppImageMode constant at the given declaration-order index and stores it; an
 * out-of-range index throws.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.data.SettingsDataStore

private suspend fun saveAppImageMode(settingsDataStore: SettingsDataStore, index: Int) {
    val mode = com.talvinex.hegemonlauncher.iconstyle.AppImageMode.values()[index]
    settingsDataStore.setAppImageMode(mode)
}
