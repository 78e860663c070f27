/*
 * Replaces the enabled streaming provider set in preferences being edited and logs the new set; an
 * empty set is stored as an empty value rather than removing the key.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences
import com.talvinex.hegemonlauncher.util.AppLogger

internal fun MutablePreferences.setEnabledStreamingProviders(providers: Set<String>) {
        this[SettingsDataStore.enabledStreamingProvidersKey] = providers
        AppLogger.d("Setting enabled streaming providers: $providers")
    }
