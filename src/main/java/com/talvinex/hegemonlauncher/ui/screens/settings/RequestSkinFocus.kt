package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/**
 * Saves the skin first, then asks for focus 250 ms later rather than immediately.
 */
private suspend fun requestSkinFocus(settingsDataStore: SettingsDataStore, key: String, focusId: String) {
    settingsDataStore.setSkinId(key)
    // Wait briefly, then force focus back onto the chosen item
    kotlinx.coroutines.delay(250)
    TVFocusManager.getInstance().requestFocusNow(focusId)
}
