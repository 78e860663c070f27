/*
 * Stores whether the spotlight animates its image, as a boolean preference.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.setSpotlightAnimateImage(enabled: Boolean) {
    this[SettingsDataStore.spotlightAnimateImageKey] = enabled
}
