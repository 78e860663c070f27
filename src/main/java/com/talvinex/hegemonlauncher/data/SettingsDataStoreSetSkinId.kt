/*
 * Writes the given skin id string under the skin id preference key.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.setSkinId(id: String) {
    this[SettingsDataStore.skinIdKey] = id
}
