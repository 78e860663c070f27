/*
 * Persists the glass lens flag through one suspending DataStore edit.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.edit

internal suspend fun SettingsDataStore.setGlassLens(enabled: Boolean) = dataStore.edit { it[SettingsDataStore.glassLensKey] = enabled }
