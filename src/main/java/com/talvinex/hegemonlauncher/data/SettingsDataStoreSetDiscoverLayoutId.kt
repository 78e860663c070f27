/*
 * Persists the discover layout id through one suspending DataStore edit transaction.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.edit

internal suspend fun SettingsDataStore.setDiscoverLayoutId(id: String) = dataStore.edit { it[SettingsDataStore.discoverLayoutIdKey] = id }
