/*
 * Stores whether the screensaver is turned on as a boolean preference.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.setScreensaverEnabled(enabled: Boolean) {
    this[SettingsDataStore.screensaverEnabledKey] = enabled
}
