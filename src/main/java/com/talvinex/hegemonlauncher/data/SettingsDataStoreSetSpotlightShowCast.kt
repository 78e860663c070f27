/*
 * Stores the boolean that says whether the spotlight shows cast.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.setSpotlightShowCast(show: Boolean) {
    this[SettingsDataStore.spotlightShowCastKey] = show
}
