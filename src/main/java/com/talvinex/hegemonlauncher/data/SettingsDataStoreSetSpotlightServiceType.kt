/*
 * Stores the spotlight service type string exactly as passed in, unchecked.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.setSpotlightServiceType(serviceType: String) {
    this[SettingsDataStore.spotlightServiceTypeKey] = serviceType
}
