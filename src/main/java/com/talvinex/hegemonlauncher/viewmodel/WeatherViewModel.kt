/*
 * Drives the weather screens: it opens one database and preferences store and turns their flows
 * into eagerly shared StateFlows for units, display switches, saved locations and the selected
 * location. Two collectors started in init connect these flows. One restarts a periodic refresh
 * loop whenever the auto-refresh switch or interval changes. The other reloads current weather and
 * the seven-day forecast whenever the selected location or a unit changes. Most user actions write
 * only to the location repository or the preferences store, and the screen follows once those
 * writes come back through the observed flows, while search results are guarded by a generation
 * counter.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.repository.DailyForecast
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.talvinex.hegemonlauncher.api.GeocodeLocation
import com.talvinex.hegemonlauncher.data.WeatherPreferencesDataStore
import com.talvinex.hegemonlauncher.database.WeatherDatabase
import com.talvinex.hegemonlauncher.model.weather.Location
import com.talvinex.hegemonlauncher.model.weather.SpeedUnit
import com.talvinex.hegemonlauncher.model.weather.TemperatureUnit
import com.talvinex.hegemonlauncher.model.weather.WeatherData
import com.talvinex.hegemonlauncher.repository.LocationRepository
import com.talvinex.hegemonlauncher.repository.WeatherRepository
import com.talvinex.hegemonlauncher.service.WeatherService
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * ViewModel for weather screens.
 */
class WeatherViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "WeatherViewModel"
    }

    /**
     * Both repositories get their DAOs from this single database instance.
     */
    private val database = WeatherDatabase.getDatabase(application)
    private val locationRepository = LocationRepository(database.locationDao())
    private val weatherRepository = WeatherRepository(database.weatherDao())
    /**
     * Every preference flow below reads from this store, and every setter in this class writes to
     * it.
     */
    private val preferencesDataStore = WeatherPreferencesDataStore.getInstance(application)

    // UI State
    private val _uiState = MutableStateFlow<WeatherUiState>(WeatherUiState.Loading)
    /**
     * Read-only view; only this class moves the state between Loading, NoLocationSelected, Success
     * and Error.
     */
    val uiState: StateFlow<WeatherUiState> = _uiState.asStateFlow()

    // Search state
    private val _searchResults = MutableStateFlow<List<GeocodeLocation>>(emptyList())
    /**
     * Replaced as a whole by each search that is still current, never appended to.
     */
    val searchResults: StateFlow<List<GeocodeLocation>> = _searchResults.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /**
     * Bumped for each non-blank query, and each search coroutine keeps its own copy and stores
     * results only if it still matches. For example, "Par" gets 1 and "Paris" gets 2, so if
     * request 1 finishes last, its results are dropped.
     */
    private var searchGeneration = 0

    private val _isSearching = MutableStateFlow(false)
    val isSearching: StateFlow<Boolean> = _isSearching.asStateFlow()

    /**
     * True while a coroutine started by refreshWeather is running, whether a user or the
     * auto-refresh loop started it.
     */
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    // Preferences
    val temperatureUnit: StateFlow<TemperatureUnit> = preferencesDataStore.temperatureUnit
        .stateIn(viewModelScope, SharingStarted.Eagerly, TemperatureUnit.CELSIUS)

    /**
     * Eager sharing starts collection at construction, so the .value reads in refreshWeather and
     * the toggles see the stored setting once it has loaded, and these defaults before that.
     */
    val speedUnit: StateFlow<SpeedUnit> = preferencesDataStore.speedUnit
        .stateIn(viewModelScope, SharingStarted.Eagerly, SpeedUnit.KMH)

    val showWindSpeed: StateFlow<Boolean> = preferencesDataStore.showWindSpeed
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    val showHumidity: StateFlow<Boolean> = preferencesDataStore.showHumidity
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    val autoRefreshEnabled: StateFlow<Boolean> = preferencesDataStore.autoRefreshEnabled
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /**
     * Defaults to 60 until the stored value arrives; the refresh loop turns it into milliseconds
     * by multiplying by 60_000.
     */
    val refreshIntervalMinutes: StateFlow<Int> = preferencesDataStore.refreshIntervalMinutes
        .stateIn(viewModelScope, SharingStarted.Eagerly, 60)

    // Saved locations
    val savedLocations: StateFlow<List<Location>> = locationRepository.observeLocations()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    // Selected location
    val selectedLocation: StateFlow<Location?> = locationRepository.observeLocation()
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    // Whether setup is required
    val requiresLocationSetup: StateFlow<Boolean> = combine(savedLocations, selectedLocation) { locations, selected ->
        locations.isEmpty() || selected == null
    }
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /**
     * Filled by loadSevenDayForecast, and emptied on failure or when no location is selected.
     */
    private val _sevenDayForecast = MutableStateFlow<List<DailyForecast>>(emptyList())
    val sevenDayForecast: StateFlow<List<DailyForecast>> = _sevenDayForecast.asStateFlow()

    /**
     * Kept so the settings collector can cancel the running loop before it starts one with new
     * settings.
     */
    private var autoRefreshJob: Job? = null

    /**
     * Both launches below last as long as viewModelScope and are cancelled with it.
     */
    init {
        AppLogger.d(TAG, "WeatherViewModel initialized")

        // Auto-refresh loop
        viewModelScope.launch {
            // Emits the first pair, then again on any change. For example, moving the interval
            // from 60 to 30 cancels the old loop and starts one that waits 1,800,000 ms.
            combine(autoRefreshEnabled, refreshIntervalMinutes) { enabled, minutes ->
                Pair(enabled, minutes)
            }.collect { (enabled, minutes) ->
                autoRefreshJob?.cancel()
                if (enabled) {
                    // The first refresh comes only after a full interval, not at once, and any
                    // change of setting restarts that wait.
                    autoRefreshJob = launch {
                        while (true) {
                            delay(minutes * 60_000L)
                            AppLogger.d(TAG, "Auto-refreshing weather")
                            // refreshWeather returns at once without a location and otherwise
                            // starts its own coroutine, so the loop does not wait for the fetch.
                            refreshWeather()
                        }
                    }
                }
            }
        }

        // Load weather when the selected location or units change
        viewModelScope.launch {
            // Holds the last location id and units, and is reset to null when the location goes
            // away.
            var previousSignature: Triple<String, TemperatureUnit, SpeedUnit>? = null
            // Each StateFlow emits only values that differ, so setting a unit to its current value
            // causes no reload.
            combine(selectedLocation, temperatureUnit, speedUnit) { location, tempUnit, speedUnit ->
                Triple(location, tempUnit, speedUnit)
            }.collect { (location, tempUnit, speedUnit) ->
                if (location == null) {
                    // Both outputs are cleared so the screen shows the no-location state instead
                    // of old data.
                    _uiState.value = WeatherUiState.NoLocationSelected
                    _sevenDayForecast.value = emptyList()
                    previousSignature = null
                } else {
                    val currentSignature = Triple(location.id, tempUnit, speedUnit)
                    val shouldForceRefresh = previousSignature?.let {
                        it.first != location.id
                    } ?: false

                    // The two loads run one after the other inside the collector, so the next
                    // emission is handled only after both return.
                    loadWeatherForLocation(location, tempUnit, speedUnit)
                    loadSevenDayForecast(location, tempUnit, speedUnit)

                    previousSignature = currentSignature
                }
            }
        }
    }

    /**
     * Catches and logs any Exception and leaves an empty list, so a forecast failure never changes
     * uiState.
     */
    private suspend fun loadSevenDayForecast(
        location: Location,
        temperatureUnit: TemperatureUnit,
        speedUnit: SpeedUnit,
    ) {
        try {
            _sevenDayForecast.value = weatherRepository.fetchSevenDayForecast(location, temperatureUnit, speedUnit)
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to load seven-day forecast: ${e.message}")
            _sevenDayForecast.value = emptyList()
        }
    }

    /**
     * Shows Loading first, then Success with the units used for the request. A null result from
     * the repository and a thrown exception both end in Error, using the fixed message or the
     * exception's message, or "Unknown error" when it has none.
     */
    private suspend fun loadWeatherForLocation(
        location: Location,
        temperatureUnit: TemperatureUnit,
        speedUnit: SpeedUnit,
    ) {
        _uiState.value = WeatherUiState.Loading

        try {
            val weather = weatherRepository.getWeather(location, temperatureUnit, speedUnit)
            if (weather != null) {
                _uiState.value = WeatherUiState.Success(location, weather, temperatureUnit, speedUnit)
                AppLogger.d(TAG, "Weather loaded")
            } else {
                _uiState.value = WeatherUiState.Error("Failed to fetch weather data")
                AppLogger.e(TAG, "Failed to fetch weather data for ${location.name}")
            }
        } catch (e: Exception) {
            _uiState.value = WeatherUiState.Error(e.message ?: "Unknown error")
            AppLogger.e(TAG, "Weather load error: ${e.message}")
        }
    }

    /**
     * Reads the current unit values instead of taking them as parameters, so a refresh always uses
     * the latest settings.
     */
    fun refreshWeather() {
        val location = selectedLocation.value ?: return

        viewModelScope.launch {
            // The finally block clears the flag even if a load throws or the coroutine is
            // cancelled.
            _isRefreshing.value = true
            try {
                AppLogger.d(TAG, "Refreshing weather for ${location.name}")
                loadWeatherForLocation(location, temperatureUnit.value, speedUnit.value)
                loadSevenDayForecast(location, temperatureUnit.value, speedUnit.value)
            } finally {
                _isRefreshing.value = false
            }
        }
    }

    /**
     * The query is stored on every call, and a blank one clears the results without a network
     * request.
     */
    fun updateSearchQuery(query: String) {
        _searchQuery.value = query

        if (query.isBlank()) {
            _searchResults.value = emptyList()
            return
        }

        // Incremented on the calling thread before launch, so the newest call always holds the
        // highest number.
        val generation = ++searchGeneration
        viewModelScope.launch {
            _isSearching.value = true
            try {
                // The count is logged even for an outdated search, but only the newest generation
                // stores its results.
                val results = WeatherService.searchLocations(query)
                if (generation == searchGeneration) _searchResults.value = results
                AppLogger.d(TAG, "Found ${results.size} locations")
            } catch (e: Exception) {
                AppLogger.e(TAG, "Search error: ${e.message}")
                if (generation == searchGeneration) _searchResults.value = emptyList()
            } finally {
                // Only the newest search turns the indicator off, so an older request finishing
                // first leaves it on while the newer one runs.
                if (generation == searchGeneration) _isSearching.value = false
            }
        }
    }

    /**
     * Saves the place marked as the current location, then stores its id as text in preferences.
     * The search is cleared only after both writes succeed, and uiState is not touched here.
     */
    fun selectLocation(geocodeLocation: GeocodeLocation) {
        viewModelScope.launch {
            try {
                AppLogger.d(TAG, "Selecting location ${geocodeLocation.name}")
                locationRepository.saveLocation(geocodeLocation, asCurrentLocation = true)
                // Persist the selected location ID to DataStore
                preferencesDataStore.setSelectedLocationId(geocodeLocation.id.toString())
                clearSearch()
            } catch (e: Exception) {
                AppLogger.e(TAG, "Select location error: ${e.message}")
            }
        }
    }

    /**
     * Persisting is enough: autoRefreshEnabled emits, and the init collector cancels or restarts
     * the loop.
     */
    fun setAutoRefreshEnabled(enabled: Boolean) {
        viewModelScope.launch {
            AppLogger.d(TAG, "Setting auto-refresh enabled: $enabled")
            preferencesDataStore.setAutoRefreshEnabled(enabled)
        }
    }

    /**
     * The new value reaches the loop through refreshIntervalMinutes, which restarts the wait from
     * zero.
     */
    fun setRefreshIntervalMinutes(minutes: Int) {
        viewModelScope.launch {
            AppLogger.d(TAG, "Setting refresh interval: $minutes minutes")
            preferencesDataStore.setRefreshIntervalMinutes(minutes)
        }
    }

    /**
     * The new unit reaches the init collector through speedUnit, which reloads both outputs in
     * that unit; write failures are only logged.
     */
    fun setSpeedUnit(unit: SpeedUnit) {
        viewModelScope.launch {
            try {
                AppLogger.d(TAG, "Setting speed unit: $unit")
                preferencesDataStore.setSpeedUnit(unit)
            } catch (e: Exception) {
                AppLogger.e(TAG, "Failed to set speed unit: ${e.message}")
            }
        }
    }

    fun setTemperatureUnit(unit: TemperatureUnit) {
        viewModelScope.launch {
            try {
                AppLogger.d(TAG, "Setting temperature unit: $unit")
                preferencesDataStore.setTemperatureUnit(unit)
            } catch (e: Exception) {
                AppLogger.e(TAG, "Failed to set temperature unit: ${e.message}")
            }
        }
    }

    /**
     * Unlike selectLocation, this passes the id to preferences unchanged and leaves the search as
     * it is.
     */
    fun switchToLocation(location: Location) {
        viewModelScope.launch {
            try {
                AppLogger.d(TAG, "Switching to location ${location.name}")
                locationRepository.switchLocation(location.id)
                // Persist the selected location ID to DataStore
                preferencesDataStore.setSelectedLocationId(location.id)
            } catch (e: Exception) {
                AppLogger.e(TAG, "Switch location error: ${e.message}")
            }
        }
    }

    /**
     * Writes the inverse of the shared value, and the new setting comes back through showHumidity.
     */
    fun toggleShowHumidity() {
        viewModelScope.launch {
            preferencesDataStore.setShowHumidity(!showHumidity.value)
        }
    }

    /**
     * Works the same way as toggleShowHumidity, for the wind speed switch.
     */
    fun toggleShowWindSpeed() {
        viewModelScope.launch {
            preferencesDataStore.setShowWindSpeed(!showWindSpeed.value)
        }
    }

    /**
     * The repository decides which rows count as stale; errors are only logged.
     */
    fun cleanCache() {
        viewModelScope.launch {
            try {
                weatherRepository.deleteStaleWeather()
                AppLogger.d(TAG, "Weather cache cleaned")
            } catch (e: Exception) {
                AppLogger.e(TAG, "Clean cache error: ${e.message}")
            }
        }
    }

    /**
     * Leaves isSearching and searchGeneration unchanged.
     */
    fun clearSearch() {
        _searchQuery.value = ""
        _searchResults.value = emptyList()
    }

    /**
     * Removes the location, then its stored weather, so if the first step throws, the second is
     * skipped. The preference id is cleared only when the passed object is marked as selected.
     */
    fun deleteLocation(location: Location) {
        viewModelScope.launch {
            try {
                AppLogger.d(TAG, "Deleting location ${location.name}")
                locationRepository.deleteLocation(location)
                weatherRepository.deleteWeather(location.id)

                // If we deleted the selected location, clear DataStore
                if (location.isSelected) {
                    preferencesDataStore.setSelectedLocationId(null)
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "Delete location error: ${e.message}")
            }
        }
    }
}
