/*
 * Writes whether the time shows on the home screen to the settings store.
 */
package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.data.SettingsDataStore

suspend fun applyTimeShowOnHomescreen(
    store: SettingsDataStore,
    enabled: Boolean,
) {
    store.setTimeShowOnHomescreen(enabled)
}
