/*
 * Persists the flying border toggle with one suspending DataStore edit, overwriting any earlier
 * value.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.edit

internal suspend fun SettingsDataStore.setEnableFlyingBorder(enabled: Boolean) = dataStore.edit { it[SettingsDataStore.enableFlyingBorderKey] = enabled }
