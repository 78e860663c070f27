package com.talvinex.hegemonlauncher.ui.screens.weather

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.api.GeocodeLocation
import com.talvinex.hegemonlauncher.model.weather.Location
import com.talvinex.hegemonlauncher.model.weather.SpeedUnit
import com.talvinex.hegemonlauncher.model.weather.TemperatureUnit
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.viewmodel.WeatherUiState
import com.talvinex.hegemonlauncher.viewmodel.WeatherViewModel

/** Weather overlay body: tab bar with a close button, followed by the page of the active tab. */
@Composable
internal fun WeatherOverlayContent(
    /** The [WeatherViewModel] providing weather data and actions. */
    model: WeatherViewModel,
    /** Mutable state holding the current location search query. */
    searchQuery: MutableState<String>,
    /** Current value of the "show on home screen" preference. */
    currentShowOnHomescreen: Boolean,
    /** Callback invoked when the home screen pin preference changes. */
    onShowOnHomescreenChange: (Boolean) -> Unit,
    /** Callback invoked when the overlay should be dismissed (e.g. close button press). */
    onDismiss: () -> Unit,
    /** Mutable state controlling which [WeatherOverlayTab] is currently active. */
    activeTab: MutableState<WeatherOverlayTab>,
    /** State indicating whether a location still has to be set up. */
    requiresLocationSetup: State<Boolean>,
    /** Callback invoked when the user selects a different tab. */
    onTabSelected: (WeatherOverlayTab) -> Unit,
    /** State tracking the currently focused element ID for TV navigation. */
    currentFocusId: State<String?>,
    /** State providing the 7-day forecast data. */
    sevenDayForecast: State<List<Location>>,
    /** State providing the current [WeatherUiState]. */
    uiState: State<WeatherUiState>,
    /** State indicating whether a weather refresh is in progress. */
    isRefreshing: State<Boolean>,
    /** State providing the user's temperature unit preference. */
    temperatureUnit: State<TemperatureUnit>,
    /** State providing the user's wind speed unit preference. */
    speedUnit: State<SpeedUnit>,
    /** State providing the currently selected [Location] for weather display. */
    selectedLocation: State<Location?>,
    /** State indicating whether a location search is in progress. */
    isSearching: State<Boolean>,
    /** State providing the list of location search results. */
    searchResults: State<List<GeocodeLocation>>,
    /** State providing the list of saved locations. */
    savedLocations: State<List<Location>>,
    /** State indicating whether automatic weather refresh is enabled. */
    autoRefreshEnabled: State<Boolean>,
    /** State providing the current auto-refresh interval in minutes. */
    refreshIntervalMinutes: State<Int>,
) {
    Column(modifier = Modifier.fillMaxSize().padding(all = 20.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The inner row keeps the tabs 10dp apart as one group, and the outer SpaceEvenly
            // spreads that group and the close button across the width.
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Daily is the left end of the tab row, so it has no left neighbour; down leads to
                // the daily page's refresh control.
                WeatherTabSelectorButton(
                    targetFocusId = "overlay_weather_tab_daily",
                    focusedId = currentFocusId.value,
                    label = stringResource(R.string.weather_tab_today),
                    onClick = {
                        if (!requiresLocationSetup.value) {
                            // While a location still has to be set up, clicks on the daily and
                            // weekly tabs do nothing, so settings is the only tab the user can
                            // switch to.
                            activeTab.value = WeatherOverlayTab.DAILY
                            // The page below is chosen from activeTab, so the write above switches
                            // the page by itself; onTabSelected runs after it.
                            onTabSelected(WeatherOverlayTab.DAILY)
                        }
                    },
                    leftFocusId = null,
                    rightFocusId = "overlay_weather_tab_weekly",
                    downFocusId = "overlay_daily_refresh"
                )
                // With no forecast days, pressing down from the weekly tab targets the tab's own
                // ID, so focus stays put instead of pointing at a first row that does not exist.
                WeatherTabSelectorButton(
                    targetFocusId = "overlay_weather_tab_weekly",
                    focusedId = currentFocusId.value,
                    label = stringResource(R.string.weather_tab_weekly),
                    onClick = {
                        if (!requiresLocationSetup.value) {
                            activeTab.value = WeatherOverlayTab.WEEKLY
                            onTabSelected(WeatherOverlayTab.WEEKLY)
                        }
                    },
                    leftFocusId = "overlay_weather_tab_daily",
                    rightFocusId = "overlay_weather_tab_settings",
                    downFocusId = if (sevenDayForecast.value.isNotEmpty()) {
                        "overlay_weekly_item_0"
                    } else {
                        "overlay_weather_tab_weekly"
                    }
                )
                // The settings tab has no location check, so it stays selectable while setup is
                // pending.
                WeatherTabSelectorButton(
                    targetFocusId = "overlay_weather_tab_settings",
                    focusedId = currentFocusId.value,
                    label = stringResource(R.string.weather_tab_settings),
                    onClick = {
                        activeTab.value = WeatherOverlayTab.SETTINGS
                        onTabSelected(WeatherOverlayTab.SETTINGS)
                    },
                    leftFocusId = "overlay_weather_tab_weekly",
                    rightFocusId = "overlay_weather_close",
                    downFocusId = "overlay_settings_search_button"
                )
            }
            // onDismiss is wired twice: through tvFocusable for focus navigation and through
            // clickable for pointer taps. Only LEFT is mapped, back to the settings tab.
            Box(
                modifier = Modifier
                    .tvFocusable(
                        id = "overlay_weather_close",
                        zoneId = "weather_overlay_area",
                        directionMap = mapOf(
                            NavigationDirection.LEFT to "overlay_weather_tab_settings"
                        ),
                        onClick = onDismiss
                    )
                    .padding(8.dp)
                    .clickable { onDismiss() },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    "✕",
                    color = Pal.textColor,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
        Spacer(Modifier.height(16.dp))
        // Each State is read here, during composition, so a change to any of them recomposes the
        // active page with the new value.
        when (activeTab.value) {
            WeatherOverlayTab.DAILY -> {
                WeatherContent(
                    uiState = uiState.value,
                    isRefreshing = isRefreshing.value,
                    onRefresh = model::refreshWeather
                )
            }
            WeatherOverlayTab.WEEKLY -> {
                // The timezone is null when no location is selected and is passed on as is.
                WeeklyForecast(
                    days = sevenDayForecast.value,
                    temperatureSymbol = temperatureUnit.value.symbol,
                    windSpeedSymbol = speedUnit.value.symbol,
                    timezone = selectedLocation.value?.timezone
                )
            }
            WeatherOverlayTab.SETTINGS -> {
                // onSearch reads searchQuery.value when it runs, so it searches the latest typed
                // text rather than the value from this composition.
                SettingsTabContent(
                    searchQuery = searchQuery.value,
                    onSearchQueryChange = { searchQuery.value = it },
                    onSearch = { model.searchCities(searchQuery.value) },
                    isSearching = isSearching.value,
                    searchResults = searchResults.value,
                    onSelectLocation = model::selectLocation,
                    savedLocations = savedLocations.value,
                    onSwitchLocation = model::switchToLocation,
                    onDeleteLocation = model::deleteLocation,
                    temperatureUnit = temperatureUnit.value,
                    speedUnit = speedUnit.value,
                    onTemperatureUnitChange = model::setTemperatureUnit,
                    onSpeedUnitChange = model::setSpeedUnit,
                    autoRefreshEnabled = autoRefreshEnabled.value,
                    refreshIntervalMinutes = refreshIntervalMinutes.value,
                    onAutoRefreshEnabledChange = model::setAutoRefreshEnabled,
                    onRefreshIntervalChange = model::setRefreshIntervalMinutes,
                    showOnHomescreen = currentShowOnHomescreen,
                    onShowOnHomescreenChange = onShowOnHomescreenChange
                )
            }
        }
    }
}
