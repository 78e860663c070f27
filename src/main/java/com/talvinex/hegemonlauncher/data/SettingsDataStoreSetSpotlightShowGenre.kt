/*
 * Stores the spotlight show-genre flag under its boolean preference key.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.setSpotlightShowGenre(show: Boolean) {
    this[SettingsDataStore.spotlightShowGenreKey] = show
}
