/*
 * Handles a failed settings read: the error message goes to AppLogger.e, then an empty Preferences
 * is emitted to the collector.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.handleAppsSortOrderError(e: Throwable) {
    AppLogger.e("SettingsDataStore", "DataStore read failed: ${e.message}")
    emit(emptyPreferences())
}
