/*
 * Deletes the OMDb API key entry from the preferences being edited.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.clearOmdbApiKey() {
    remove(SettingsDataStore.omdbApiKeyKey)
}
