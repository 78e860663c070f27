/*
 * Stores the screensaver idle timeout in minutes, with no range check.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.setScreensaverIdleMinutes(minutes: Int) {
    this[SettingsDataStore.screensaverIdleMinutesKey] = minutes
}
