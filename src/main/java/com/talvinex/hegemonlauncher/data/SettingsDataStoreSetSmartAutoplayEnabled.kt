/*
 * Writes the smart autoplay flag, replacing any value already under that key.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.setSmartAutoplayEnabled(enabled: Boolean) {
    this[SettingsDataStore.smartAutoplayEnabledKey] = enabled
}
