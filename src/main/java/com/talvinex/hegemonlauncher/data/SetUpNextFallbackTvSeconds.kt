/*
 * Stores the given seconds as-is under the up-next TV fallback key.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setUpNextFallbackTvSeconds(seconds: Int) {
    this[SettingsDataStore.upNextFallbackTvSecondsKey] = seconds
}
