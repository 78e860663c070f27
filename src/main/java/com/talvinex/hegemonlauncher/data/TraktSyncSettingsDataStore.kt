package com.talvinex.hegemonlauncher.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * DataStore for managing Trakt sync settings.
 * 
 * This store tracks:
 * - Whether automatic sync is enabled
 * - The sync interval in minutes (default: 5)
 */
class TraktSyncSettingsDataStore(private val context: Context) {
    
    companion object {
        /**
         * Declared in the companion so every instance of this class shares one DataStore per
         * process; the name is resolved once.
         */
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
            name = ProfileScope.resolvePath(StorageKind.DATASTORE, "trakt_sync_settings")
        )
        
        // Preference keys
        private val AUTO_SYNC_ENABLED = booleanPreferencesKey("auto_sync_enabled")
        /**
         * Key names are what gets persisted; renaming one orphans stored values and reverts to the
         * default.
         */
        private val SYNC_INTERVAL_MINUTES = intPreferencesKey("sync_interval_minutes")
        
        // Default values
        const val DEFAULT_SYNC_INTERVAL_MINUTES = 5
        const val DEFAULT_AUTO_SYNC_ENABLED = true
    }
    
    /**
     * Flow of whether automatic sync is enabled.
     */
    val autoSyncEnabled: Flow<Boolean> = context.dataStore.data.map { preferences ->
        preferences[AUTO_SYNC_ENABLED] ?: DEFAULT_AUTO_SYNC_ENABLED
    }
    
    /**
     * Flow of the sync interval in minutes.
     */
    val syncIntervalMinutes: Flow<Int> = context.dataStore.data.map { preferences ->
        preferences[SYNC_INTERVAL_MINUTES] ?: DEFAULT_SYNC_INTERVAL_MINUTES
    }
    
    /**
     * Sets whether automatic sync is enabled.
     */
    suspend fun setAutoSyncEnabled(enabled: Boolean) {
        // edit is an atomic read-modify-write that suspends until the change is written.
        context.dataStore.edit { preferences ->
            preferences[AUTO_SYNC_ENABLED] = enabled
        }
    }
    
    /**
     * Sets the sync interval in minutes.
     * @param intervalMinutes Sync interval in minutes
     */
    suspend fun setSyncIntervalMinutes(intervalMinutes: Int) {
        // Stored as given, with no range check, so zero or negative values are persisted too.
        context.dataStore.edit { preferences ->
            preferences[SYNC_INTERVAL_MINUTES] = intervalMinutes
        }
    }
}
