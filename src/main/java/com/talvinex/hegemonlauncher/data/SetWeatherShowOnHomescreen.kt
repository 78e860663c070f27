/*
 * Stores the flag under the weather show-on-homescreen key, replacing any value.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setWeatherShowOnHomescreen(enabled: Boolean) {
    this[SettingsDataStore.weatherShowOnHomescreenKey] = enabled
}
