/*
 * Stores the spotlight animation type string exactly as given, with no check here.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.setSpotlightAnimationType(type: String) {
    this[SettingsDataStore.spotlightAnimationTypeKey] = type
}
