/*
 * Persists weather widget settings in a Preferences DataStore whose file name is resolved through
 * ProfileScope. Each read property maps the shared data flow to one setting and supplies a default
 * when the key is absent. Each setter writes a single key in its own edit transaction, so
 * collectors of the matching flow receive the new value. Units are stored as enum names and parsed
 * back when read. getInstance hands out one shared instance built on the application context.
 */
package com.talvinex.hegemonlauncher.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.talvinex.hegemonlauncher.model.weather.SpeedUnit
import com.talvinex.hegemonlauncher.model.weather.TemperatureUnit
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The delegate keeps one DataStore for this name, so every instance of the class shares it. The
 * name is computed once, when the delegate is created.
 */
val Context.weatherDataStore: DataStore<Preferences> by preferencesDataStore(
    name = ProfileScope.resolvePath(StorageKind.DATASTORE, "weather_preferences"),
)

/**
 * DataStore for weather widget preferences
 * Stores user's weather settings like temperature unit, speed unit, selected location, etc.
 */
class WeatherPreferencesDataStore(private val context: Context) {
    
    // Temperature unit preference
    val temperatureUnit: Flow<TemperatureUnit> = context.weatherDataStore.data
        .map { preferences ->
            val unitName = preferences[TEMPERATURE_UNIT] ?: TemperatureUnit.CELSIUS.name
            // If a stored name matches no TemperatureUnit constant, valueOf throws
            // IllegalArgumentException. It is caught so the flow emits CELSIUS instead of failing.
            // An absent key resolves to "CELSIUS", which also gives CELSIUS.
            try {
                TemperatureUnit.valueOf(unitName)
            } catch (e: IllegalArgumentException) {
                TemperatureUnit.CELSIUS
            }
        }
    
    // Speed unit preference
    val speedUnit: Flow<SpeedUnit> = context.weatherDataStore.data
        .map { preferences ->
            val unitName = preferences[SPEED_UNIT] ?: SpeedUnit.KMH.name
            // Same fallback as temperatureUnit: an absent or unknown name becomes KMH.
            try {
                SpeedUnit.valueOf(unitName)
            } catch (e: IllegalArgumentException) {
                SpeedUnit.KMH
            }
        }
    
    // Selected location ID
    val selectedLocationId: Flow<String?> = context.weatherDataStore.data
        .map { preferences ->
            preferences[SELECTED_LOCATION_ID]
        }
    
    // Show wind speed preference
    val showWindSpeed: Flow<Boolean> = context.weatherDataStore.data
        .map { preferences ->
            preferences[SHOW_WIND_SPEED] ?: true
        }
    
    // Show humidity preference
    val showHumidity: Flow<Boolean> = context.weatherDataStore.data
        .map { preferences ->
            preferences[SHOW_HUMIDITY] ?: true
        }
    
    // Auto-refresh enabled preference
    val autoRefreshEnabled: Flow<Boolean> = context.weatherDataStore.data
        .map { preferences ->
            preferences[AUTO_REFRESH_ENABLED] ?: true
        }
    
    // Refresh interval in minutes
    val refreshIntervalMinutes: Flow<Int> = context.weatherDataStore.data
        .map { preferences ->
            preferences[REFRESH_INTERVAL_MINUTES] ?: 60
        }
    
    /**
     * Set temperature unit
     */
    suspend fun setTemperatureUnit(unit: TemperatureUnit) {
        // The enum's name is stored, and temperatureUnit parses it back with valueOf.
        context.weatherDataStore.edit { preferences ->
            preferences[TEMPERATURE_UNIT] = unit.name
        }
    }
    
    /**
     * Set speed unit
     */
    suspend fun setSpeedUnit(unit: SpeedUnit) {
        context.weatherDataStore.edit { preferences ->
            preferences[SPEED_UNIT] = unit.name
        }
    }
    
    /**
     * Set selected location ID
     */
    suspend fun setSelectedLocationId(locationId: String?) {
        // Passing null removes the key instead of storing a value, so selectedLocationId emits
        // null again, exactly as if nothing had ever been set.
        context.weatherDataStore.edit { preferences ->
            if (locationId != null) {
                preferences[SELECTED_LOCATION_ID] = locationId
            } else {
                preferences.remove(SELECTED_LOCATION_ID)
            }
        }
    }
    
    /**
     * Set show wind speed preference
     */
    suspend fun setShowWindSpeed(show: Boolean) {
        context.weatherDataStore.edit { preferences ->
            preferences[SHOW_WIND_SPEED] = show
        }
    }
    
    /**
     * Set show humidity preference
     */
    suspend fun setShowHumidity(show: Boolean) {
        context.weatherDataStore.edit { preferences ->
            preferences[SHOW_HUMIDITY] = show
        }
    }
    
    /**
     * Set auto-refresh enabled preference
     */
    suspend fun setAutoRefreshEnabled(enabled: Boolean) {
        context.weatherDataStore.edit { preferences ->
            preferences[AUTO_REFRESH_ENABLED] = enabled
        }
    }
    
    /**
     * Set refresh interval in minutes
     */
    suspend fun setRefreshIntervalMinutes(minutes: Int) {
        // No range check is done, so zero or negative values are stored and emitted as given. Only
        // an absent key yields the 60-minute default.
        context.weatherDataStore.edit { preferences ->
            preferences[REFRESH_INTERVAL_MINUTES] = minutes
        }
    }
    
    // The key strings are the names saved on disk. Renaming one leaves its earlier value unread,
    // and the reader falls back to its default.
    companion object {
        // Keys for preferences
        private val TEMPERATURE_UNIT = stringPreferencesKey("temperature_unit")
        private val SPEED_UNIT = stringPreferencesKey("speed_unit")
        private val SELECTED_LOCATION_ID = stringPreferencesKey("selected_location_id")
        private val SHOW_WIND_SPEED = booleanPreferencesKey("show_wind_speed")
        private val SHOW_HUMIDITY = booleanPreferencesKey("show_humidity")
        private val AUTO_REFRESH_ENABLED = booleanPreferencesKey("auto_refresh_enabled")
        private val REFRESH_INTERVAL_MINUTES = intPreferencesKey("refresh_interval_minutes")
        
        /**
         * Volatile makes a non-null INSTANCE read outside the lock refer to a fully constructed
         * object.
         */
        @Volatile
        private var INSTANCE: WeatherPreferencesDataStore? = null
        
        fun getInstance(context: Context): WeatherPreferencesDataStore {
            return INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance. Instances made with the constructor still share the
                // same DataStore, so they see the same values.
                INSTANCE ?: WeatherPreferencesDataStore(context.applicationContext).also {
                    INSTANCE = it
                }
            }
        }
    }
}
