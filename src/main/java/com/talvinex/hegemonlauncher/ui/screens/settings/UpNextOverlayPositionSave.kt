/*
 * Suspends while the settings store records the chosen up-next overlay position.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.data.SettingsDataStore

suspend fun saveUpNextOverlayPosition(
    store: SettingsDataStore,
    value: String,
) {
    store.setUpNextOverlayPosition(value)
}
