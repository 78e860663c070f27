/*
 * Persists the glass highlights flag through one suspending DataStore edit transaction.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.edit

internal suspend fun SettingsDataStore.setGlassHighlights(enabled: Boolean) = dataStore.edit { it[SettingsDataStore.glassHighlightsKey] = enabled }
