/*
 * Writes the default streaming provider string into preferences being edited; it only changes the
 * passed object, so saving is up to the caller's edit block.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setDefaultStreamingProvider(provider: String) {
        this[SettingsDataStore.defaultStreamingProviderKey] = provider
    }
