/*
 * Persists the hegemon list prefix set with one suspending DataStore edit, replacing the stored
 * set entirely.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.edit

internal suspend fun SettingsDataStore.setHegemonListPrefixes(prefixes: Set<String>) =
        dataStore.edit { it[SettingsDataStore.hegemonListPrefixesKey] = prefixes }
