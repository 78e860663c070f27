/*
 * Persists the icon style enabled flag through one suspending DataStore edit transaction.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.edit

internal suspend fun SettingsDataStore.setIconStyleEnabled(enabled: Boolean) =
        dataStore.edit { it[SettingsDataStore.iconStyleEnabledKey] = enabled }
