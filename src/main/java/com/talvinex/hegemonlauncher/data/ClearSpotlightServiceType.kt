/*
 * Removes the spotlight service type entry from the preferences being edited, then sends a debug
 * note to AppLogger.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences
import com.talvinex.hegemonlauncher.util.AppLogger

internal fun MutablePreferences.clearSpotlightServiceType() {
    remove(SettingsDataStore.spotlightServiceTypeKey)
    AppLogger.d("SettingsDataStore", "Cleared spotlight service type")
}
