/*
 * Stores the spotlight show-list flag, overwriting any earlier value for it.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.setSpotlightShowList(show: Boolean) {
    this[SettingsDataStore.spotlightShowListKey] = show
}
