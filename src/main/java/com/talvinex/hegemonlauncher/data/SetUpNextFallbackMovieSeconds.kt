/*
 * Stores the given seconds as-is under the up-next movie fallback key.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setUpNextFallbackMovieSeconds(seconds: Int) {
    this[SettingsDataStore.upNextFallbackMovieSecondsKey] = seconds
}
