/*
 * Writes the chosen time font family name straight to the settings store.
 */
package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.data.SettingsDataStore

suspend fun applyTimeFontFamily(
    store: SettingsDataStore,
    fontFamily: String,
) {
    store.setTimeFontFamily(fontFamily)
}
