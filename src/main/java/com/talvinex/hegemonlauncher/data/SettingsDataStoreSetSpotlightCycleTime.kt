/*
 * Stores the spotlight cycle time, a count of seconds, as a Long preference.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.setSpotlightCycleTime(timeInSeconds: Long) {
    this[SettingsDataStore.spotlightCycleTimeKey] = timeInSeconds
}
