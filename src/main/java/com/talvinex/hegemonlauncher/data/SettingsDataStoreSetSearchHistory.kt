/*
 * Replaces the whole stored search history with the given set.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.setSearchHistory(history: Set<String>) {
    this[SettingsDataStore.searchHistoryKey] = history
}
