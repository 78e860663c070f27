/*
 * Persists the glass enabled flag through one suspending DataStore edit transaction.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.edit

internal suspend fun SettingsDataStore.setGlassEnabled(enabled: Boolean) = dataStore.edit { it[SettingsDataStore.glassEnabledKey] = enabled }
