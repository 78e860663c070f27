/*
 * Stores the spotlight show-logo flag in the preferences being edited.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.setSpotlightShowLogo(show: Boolean) {
    this[SettingsDataStore.spotlightShowLogoKey] = show
}
