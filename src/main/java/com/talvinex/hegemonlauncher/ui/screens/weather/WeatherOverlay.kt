/*
 * Draws a full-screen weather overlay with three tabs: current conditions, a forecast by day, and
 * settings for location search, saved places, units, auto refresh and a home-menu switch.
 * WeatherOverlay collects every value from WeatherViewModel as state and keeps the query and the
 * chosen tab itself. It hands plain values and callbacks down to WeatherContent, WeeklyForecast
 * and SettingsTabContent, so those draw and report but never call the view model. Focus runs
 * through the shared TVFocusManager: each control registers a string id with tvFocusable, together
 * with a map of the ids lying up, down, left or right, and reads the manager's current id to
 * decide how it looks. The overlay moves focus on tab changes, dismisses itself when the manager's
 * close trigger turns true, and clears the focused id when it leaves composition.
 */
package com.talvinex.hegemonlauncher.ui.screens.weather

import android.content.Context
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.api.GeocodeLocation
import com.talvinex.hegemonlauncher.model.weather.Location
import com.talvinex.hegemonlauncher.model.weather.SpeedUnit
import com.talvinex.hegemonlauncher.model.weather.TemperatureUnit
import com.talvinex.hegemonlauncher.p2p.service.P2pServiceUtils
import com.talvinex.hegemonlauncher.repository.DailyForecast
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.GlassSnapshotBackdrop
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.util.WeatherIconMapper
import com.talvinex.hegemonlauncher.viewmodel.WeatherUiState
import com.talvinex.hegemonlauncher.viewmodel.WeatherViewModel
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/**
 * Focus ids shared by the tvFocusable registrations and the navigation maps. A neighbour is named
 * only by its id string, so changing one value means changing every map that points at it. Indexed
 * items, such as search results, saved places and forecast cards, build their ids inline from a
 * prefix plus the index.
 */
private const val HOME_WEATHER_TOGGLE_ID = "overlay_weather_home_toggle"
private const val CLOSE_ID = "overlay_weather_close"
private const val TAB_DAILY_ID = "overlay_weather_tab_daily"
private const val TAB_WEEKLY_ID = "overlay_weather_tab_weekly"
private const val TAB_SETTINGS_ID = "overlay_weather_tab_settings"
private const val SETTINGS_SEARCH_ID = "overlay_settings_search_button"
private const val TEMP_C_ID = "overlay_settings_temp_c"
private const val TEMP_F_ID = "overlay_settings_temp_f"
private const val SPEED_KMH_ID = "overlay_settings_speed_kmh"
private const val SPEED_MPH_ID = "overlay_settings_speed_mph"
private const val REFRESH_30_ID = "overlay_settings_refresh_30"
private const val REFRESH_60_ID = "overlay_settings_refresh_60"
private const val DAILY_REFRESH_ID = "overlay_daily_refresh"

/**
 * Hosts the overlay. initialTab is an index into WeatherOverlayTab.entries, and an index outside
 * it, such as 3 or -1, falls back to daily. onTabSelected reports only tab clicks, not the tab set
 * by the location effect below. The home-menu switch is owned by the caller and only passed
 * through.
 */
@Composable
fun WeatherOverlay(
    visible: Boolean,
    initialTab: Int,
    onTabSelected: (WeatherOverlayTab) -> Unit,
    onDismiss: () -> Unit,
    showInHomeMenu: Boolean,
    onShowInHomeMenuChange: (Boolean) -> Unit
) {
    // Returning before any remember or effect means that hiding the overlay removes all of its
    // state from composition. The onDispose below runs, and the saveable query and tab are
    // dropped, so the next opening starts from an empty query and initialTab again.
    if (!visible) return

    // The settings page and the weekly cards call getInstance too, so all parts of the overlay
    // read one focused id.
    val focusManager = TVFocusManager.getInstance()
    // viewModel() returns the model held by the nearest ViewModelStoreOwner, so weather data,
    // search results and units outlive hiding and showing the overlay, unlike the query and tab
    // state below.
    val viewModel: WeatherViewModel = viewModel()
    // Each collectAsState recomposes the overlay when its flow emits; the values are passed down,
    // so no child collects from the view model.
    val uiState by viewModel.uiState.collectAsState()
    val refreshIntervalMinutes by viewModel.refreshIntervalMinutes.collectAsState()
    val speedUnit by viewModel.speedUnit.collectAsState()
    val requiresLocationSetup by viewModel.requiresLocationSetup.collectAsState()
    // The one location test in this file: everything that depends on having a place reads
    // hasLocation, the inverse of the view model's setup flag.
    val hasLocation = !requiresLocationSetup
    val dailyForecasts by viewModel.sevenDayForecast.collectAsState()
    val searchResults by viewModel.searchResults.collectAsState()
    val isSearching by viewModel.isSearching.collectAsState()
    val autoRefreshEnabled by viewModel.autoRefreshEnabled.collectAsState()
    val savedLocations by viewModel.savedLocations.collectAsState()
    val temperatureUnit by viewModel.temperatureUnit.collectAsState()
    val weeklySummary by viewModel.weeklySummary.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()

    // Mirrors the search box text here rather than in the field, so the onSearch callback can
    // resend the last typed value.
    var query by rememberSaveable { mutableStateOf("") }
    // getOrElse guards the index: initialTab 1 gives WEEKLY, and initialTab 7 gives DAILY.
    var selectedTab by rememberSaveable {
        mutableStateOf(WeatherOverlayTab.entries.getOrElse(initialTab) { WeatherOverlayTab.DAILY })
    }
    val backPressed by focusManager.closeOverlayTrigger.collectAsState()
    // A null focus id becomes an empty string, which matches no control tag, so nothing draws as
    // focused.
    val focusedAreaTag = focusManager.currentFocusState.collectAsState().value.orEmpty()

    // Without a location only the settings tab is useful
    LaunchedEffect(visible, hasLocation, initialTab) {
        // Runs when the overlay enters composition and again whenever hasLocation or initialTab
        // changes, so it overrides a tab the user picked. Example: with no place set the overlay
        // opens on SETTINGS; once a place is chosen, hasLocation turns true and the tab jumps to
        // the initialTab tab, which is daily for an out-of-range index.
        selectedTab = if (hasLocation) {
            WeatherOverlayTab.entries.getOrElse(initialTab) { WeatherOverlayTab.DAILY }
        } else {
            WeatherOverlayTab.SETTINGS
        }
    }

    // Keyed on the value, so the effect runs at first composition and on each change. It dismisses
    // only when the new value is true, and a repeated true with no false in between does not fire
    // again.
    LaunchedEffect(backPressed) {
        if (backPressed) {
            onDismiss()
        }
    }

    // Keyed on Unit, so onDispose runs once, when the overlay leaves composition, whether because
    // visible turned false or because the parent removed it.
    DisposableEffect(Unit) {
        onDispose {
            // Uses the private extension at the end of the file, which sets the manager's focus
            // state to null.
            focusManager.clearFocus()
        }
    }

    // Move focus to the tab that is shown
    LaunchedEffect(selectedTab, hasLocation) {
        // Runs after each tab change. Without a place, the settings tab puts focus on the search
        // field rather than on the tab button, because picking a place is the only useful step.
        // With a place, focus stays on the tab button, from which DOWN reaches the field.
        focusManager.requestFocus(
            when (selectedTab) {
                WeatherOverlayTab.DAILY -> TAB_DAILY_ID
                WeatherOverlayTab.WEEKLY -> TAB_WEEKLY_ID
                WeatherOverlayTab.SETTINGS -> if (hasLocation) TAB_SETTINGS_ID else SETTINGS_SEARCH_ID
            }
        )
    }

    GlassSnapshotBackdrop(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(24.dp)
        ) {
            // Tab bar. The LEFT and RIGHT tags chain daily, weekly, settings and close in that
            // order, and close leads back LEFT to settings. Daily's DOWN points at itself, so
            // pressing down there keeps focus in place. Weekly's DOWN targets the first card id
            // that WeeklyForecast registers, and settings' DOWN targets the search field.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                SettingsChoice(
                    tag = TAB_DAILY_ID,
                    focusedAreaTag = focusedAreaTag,
                    title = stringResource(R.string.weather_daily),
                    onClick = {
                        // While a location still has to be set up, the tab does nothing, as in the
                        // compiled WeatherOverlayContent: settings is the only page to switch to.
                        if (hasLocation) {
                            selectedTab = WeatherOverlayTab.DAILY
                            onTabSelected(WeatherOverlayTab.DAILY)
                        }
                    },
                    leftTag = null,
                    rightTag = TAB_WEEKLY_ID,
                    downTag = TAB_DAILY_ID
                )
                SettingsChoice(
                    tag = TAB_WEEKLY_ID,
                    focusedAreaTag = focusedAreaTag,
                    title = stringResource(R.string.weather_weekly),
                    onClick = {
                        // While a location still has to be set up, the tab does nothing, as in the
                        // compiled WeatherOverlayContent: settings is the only page to switch to.
                        if (hasLocation) {
                            selectedTab = WeatherOverlayTab.WEEKLY
                            onTabSelected(WeatherOverlayTab.WEEKLY)
                        }
                    },
                    leftTag = TAB_DAILY_ID,
                    rightTag = TAB_SETTINGS_ID,
                    downTag = "overlay_weekly_item_0"
                )
                // Unlike the other two tabs, settings switches with or without a place.
                SettingsChoice(
                    tag = TAB_SETTINGS_ID,
                    focusedAreaTag = focusedAreaTag,
                    title = stringResource(R.string.weather_settings),
                    onClick = {
                        selectedTab = WeatherOverlayTab.SETTINGS
                        onTabSelected(WeatherOverlayTab.SETTINGS)
                    },
                    leftTag = TAB_WEEKLY_ID,
                    rightTag = CLOSE_ID,
                    downTag = SETTINGS_SEARCH_ID
                )
                // The weighted spacer takes all free width, pushing the close control to the far
                // right of the bar.
                Spacer(modifier = Modifier.weight(1f))
                // Close uses SettingsOption directly because it has only a LEFT neighbour. It
                // calls onDismiss, the same path as the close trigger.
                SettingsOption(
                    tag = CLOSE_ID,
                    title = "\u2715",
                    focusedAreaTag = focusedAreaTag,
                    areaCoordinates = mapOf(NavigationDirection.LEFT to TAB_SETTINGS_ID),
                    onClick = onDismiss
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            // Only the chosen tab's content is composed. Switching tabs removes the others, so
            // SettingsTabContent's remembered focus map is built again each time it returns.
            when (selectedTab) {
                WeatherOverlayTab.DAILY -> WeatherContent(uiState, isRefreshing, onDismiss)
                WeatherOverlayTab.WEEKLY -> WeeklyForecast(
                    forecasts = dailyForecasts,
                    temperatureUnit = temperatureUnit.symbol,
                    speedUnit = speedUnit.symbol,
                    summary = weeklySummary
                )
                // Typing stores the text in the local query and sends it to updateSearchQuery on
                // every change. onSearch resends that same text when the keyboard's search action
                // fires. The other callbacks forward straight to the view model.
                WeatherOverlayTab.SETTINGS -> SettingsTabContent(
                    query = query,
                    onQueryChange = {
                        query = it
                        viewModel.updateSearchQuery(it)
                    },
                    onSearch = { viewModel.updateSearchQuery(query) },
                    isSearching = isSearching,
                    searchResults = searchResults,
                    onSelectSearchResult = { viewModel.selectLocation(it) },
                    savedLocations = savedLocations,
                    onSelectSavedLocation = { viewModel.switchToLocation(it) },
                    onRemoveSavedLocation = { viewModel.deleteLocation(it) },
                    temperatureUnit = temperatureUnit,
                    speedUnit = speedUnit,
                    onTemperatureChange = { viewModel.setTemperatureUnit(it) },
                    onSpeedChange = { viewModel.setSpeedUnit(it) },
                    autoRefreshEnabled = autoRefreshEnabled,
                    refreshIntervalMinutes = refreshIntervalMinutes,
                    onAutoRefreshChange = { viewModel.setAutoRefreshEnabled(it) },
                    onRefreshIntervalChange = { viewModel.setRefreshIntervalMinutes(it) },
                    homeWeatherEnabled = showInHomeMenu,
                    onHomeWeatherChange = onShowInHomeMenuChange
                )
            }
        }
    }
}

/**
 * Declaration order gives initialTab its meaning: DAILY is 0, WEEKLY 1, SETTINGS 2. Reordering the
 * entries changes which tab an index opens.
 */
enum class WeatherOverlayTab {
    DAILY,
    WEEKLY,
    SETTINGS
}

/**
 * Shows current conditions for the Success state and one line of text for each other state.
 * Numbers are cut to whole values with toInt, which truncates toward zero: 21.8 shows as 21 and
 * -3.8 as -3. Missing optional readings show as 0 (UV, rain chance, wind direction, humidity,
 * pressure, dew point), while feels-like falls back to the actual temperature.
 */
@Composable
fun WeatherContent(uiState: WeatherUiState, paidMode: Boolean, onDismiss: () -> Unit) {
    // The column scrolls, so the three grid rows, the labels and the sun times may run past the
    // screen height.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        when (uiState) {
            is WeatherUiState.Success -> {
                // isDay is the inverse of isNight, and the icon lookup receives !isDay, which is
                // isNight again, so night readings get the night icon.
                val isDay = !uiState.weather.isNight
                val weatherIcon = WeatherIconMapper.getIconRes(uiState.weather.weatherCode, !isDay)
                // Gives an English label per weather code, used only as the icon's content
                // description; the visible label is localizedDescription. A code with no branch,
                // such as 4, reads as "Unknown".
                val description = when (uiState.weather.weatherCode) {
                    0 -> "Clear sky"
                    1 -> "Mainly clear"
                    2 -> "Partly cloudy"
                    3 -> "Overcast"
                    45, 48 -> "Foggy"
                    51 -> "Light drizzle"
                    53 -> "Moderate drizzle"
                    55 -> "Dense drizzle"
                    56, 57 -> "Freezing drizzle"
                    61 -> "Slight rain"
                    63 -> "Moderate rain"
                    65 -> "Heavy rain"
                    66, 67 -> "Freezing rain"
                    71 -> "Slight snow"
                    73 -> "Moderate snow"
                    75 -> "Heavy snow"
                    77 -> "Snow grains"
                    80 -> "Slight rain showers"
                    81 -> "Moderate rain showers"
                    82 -> "Violent rain showers"
                    85 -> "Slight snow showers"
                    86 -> "Heavy snow showers"
                    95 -> "Thunderstorm"
                    96, 99 -> "Thunderstorm with hail"
                    else -> "Unknown"
                }
                // The string resource id comes from the same code through WeatherIconMapper, so
                // the icon and the visible text follow one code.
                val localizedDescription = stringResource(
                    WeatherIconMapper.getDescriptionRes(uiState.weather.weatherCode)
                )

                // Top row: wind, UV index and rain
                Spacer(modifier = Modifier.height(20.dp))
                // All three grid rows share one layout: two side columns of weight 1 split the
                // leftover width around a fixed 140 dp middle slot. The middle row's icon is also
                // 140 dp, so the middle values of all rows line up in one column.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Wind info
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.weather_wind),
                            color = Pal.textPrimary.copy(alpha = 0.7f),
                            fontSize = 10.sp
                        )
                        // Printed truncated with the state's speed-unit symbol after a space: 12.9
                        // becomes 12, then the symbol.
                        Text(
                            text = "${uiState.weather.windSpeed.toInt()} ${uiState.speedUnit.symbol}",
                            color = Pal.textPrimary
                        )
                    }

                    // UV Index
                    Column(
                        modifier = Modifier.width(140.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.weather_uv_index),
                            color = Pal.textPrimary.copy(alpha = 0.7f),
                            fontSize = 10.sp
                        )
                        // A missing UV index shows as 0, the same as a real reading of 0.
                        val uvIndex = uiState.weather.uvIndex ?: 0.0
                        Text(
                            text = uvIndex.toInt().toString(),
                            color = Pal.textPrimary
                        )
                    }

                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.weather_rain),
                            color = Pal.textPrimary.copy(alpha = 0.7f),
                            fontSize = 10.sp
                        )
                        // precipitationProbability is printed as given with a percent sign, and
                        // null gives "0%".
                        Text(
                            text = "${uiState.weather.precipitationProbability ?: 0}%",
                            color = Pal.textPrimary,
                            fontSize = 12.sp
                        )
                    }
                }

                // Middle row: wind direction, weather icon, humidity
                Spacer(modifier = Modifier.height(6.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.weather_direction),
                            color = Pal.textPrimary.copy(alpha = 0.7f),
                            fontSize = 10.sp
                        )
                        // The direction is printed as a number of degrees; no compass name is
                        // derived.
                        Text(
                            text = "${uiState.weather.windDirection ?: 0}\u00b0",
                            color = Pal.textPrimary,
                            fontSize = 12.sp
                        )
                    }

                    // Color.Unspecified keeps the drawable's own colours instead of tinting it.
                    Icon(
                        painter = painterResource(id = weatherIcon),
                        contentDescription = description,
                        modifier = Modifier.size(140.dp),
                        tint = Color.Unspecified
                    )

                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.weather_humidity),
                            color = Pal.textPrimary.copy(alpha = 0.7f),
                            fontSize = 10.sp
                        )
                        Text(
                            text = "${uiState.weather.humidity ?: 0}%",
                            color = Pal.textPrimary,
                            fontSize = 12.sp
                        )
                    }
                }

                // Bottom row: pressure, temperature + feels like, dew point
                Spacer(modifier = Modifier.height(6.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.weather_pressure),
                            color = Pal.textPrimary.copy(alpha = 0.7f),
                            fontSize = 10.sp
                        )
                        // Pressure is always printed in hPa, whatever units are chosen; null
                        // prints "0 hPa".
                        Text(
                            text = "${uiState.weather.pressure?.toInt() ?: 0} hPa",
                            color = Pal.textPrimary,
                            fontSize = 12.sp
                        )
                    }

                    // Temperature and feels-like sit side by side inside the fixed 140 dp middle
                    // slot, 16 dp apart.
                    Row(
                        modifier = Modifier.width(140.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(
                                text = stringResource(R.string.weather_temperature),
                                color = Pal.textPrimary.copy(alpha = 0.7f),
                                fontSize = 10.sp
                            )
                            Text(
                                text = "${uiState.weather.temperature.toInt()}${uiState.temperatureUnit.symbol}",
                                color = Pal.textPrimary,
                                style = MaterialTheme.typography.titleMedium
                            )
                        }
                        Spacer(modifier = Modifier.width(16.dp))
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(
                                text = stringResource(R.string.weather_feels_like),
                                color = Pal.textPrimary.copy(alpha = 0.7f),
                                fontSize = 10.sp
                            )
                            // apparentTemperature falls back to the measured temperature, so a
                            // missing value shows the same figure twice rather than 0.
                            Text(
                                text = "${(uiState.weather.apparentTemperature ?: uiState.weather.temperature).toInt()}${uiState.temperatureUnit.symbol}",
                                color = Pal.textPrimary,
                                style = MaterialTheme.typography.titleMedium
                            )
                        }
                    }

                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.weather_dew_point),
                            color = Pal.textPrimary.copy(alpha = 0.7f),
                            fontSize = 10.sp
                        )
                        // Dew point takes the temperature symbol; a missing value shows as 0 plus
                        // the symbol.
                        Text(
                            text = "${(uiState.weather.dewPoint ?: 0.0).toInt()}${uiState.temperatureUnit.symbol}",
                            color = Pal.textPrimary,
                            fontSize = 12.sp
                        )
                    }
                }

                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = localizedDescription,
                    color = Pal.textPrimary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineSmall
                )
                Spacer(modifier = Modifier.height(20.dp))
                // The place name comes from the state's location, not from the weather readings.
                Text(
                    text = uiState.location.name,
                    color = Pal.textPrimary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium
                )

                // Sunrise and sunset
                Spacer(modifier = Modifier.height(20.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.weather_sunrise),
                            color = Pal.textPrimary.copy(alpha = 0.7f),
                            fontSize = 10.sp
                        )
                        // formatSunTime turns the epoch seconds into a clock time in the weather's
                        // own zone, or gives "--:--" when the value is missing or cannot be
                        // formatted.
                        Text(
                            text = formatSunTime(uiState.weather.sunrise, uiState.weather.timezone),
                            color = Pal.textPrimary
                        )
                    }
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.weather_sunset),
                            color = Pal.textPrimary.copy(alpha = 0.7f),
                            fontSize = 10.sp
                        )
                        Text(
                            text = formatSunTime(uiState.weather.sunset, uiState.weather.timezone),
                            color = Pal.textPrimary
                        )
                    }
                }
            }

            is WeatherUiState.NoLocationSelected -> {
                Text(
                    text = stringResource(R.string.weather_no_location),
                    color = Pal.textPrimary
                )
            }

            is WeatherUiState.Error -> {
                // The error message is inserted into the string resource as its argument.
                Text(
                    text = stringResource(R.string.weather_error, uiState.message),
                    color = Pal.textPrimary
                )
            }

            is WeatherUiState.Loading -> {
                Text(
                    text = stringResource(R.string.weather_loading),
                    color = Pal.textPrimary
                )
            }
        }
    }
}

/**
 * Search box built from a platform EditText and placed in the focus grid. The Box is the focus
 * target, always registered as SETTINGS_SEARCH_ID whatever the caller passes. Activating it moves
 * Android focus into the EditText and asks the input method for the keyboard. Edits go out through
 * onValueChange, and the keyboard's search action calls onSearch.
 */
@Composable
fun LocationSearchField(
    value: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean,
    focusedAreaTag: String,
    areaCoordinates: Map<NavigationDirection, String>,
    onSearch: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val isFocused = focusedAreaTag == SETTINGS_SEARCH_ID
    val focusRequester = remember { FocusRequester() }
    // Holds the EditText made by the AndroidView factory, so the activation handler, set up
    // earlier in the modifier chain, can reach it. Until the factory has run, the value is null
    // and activation does nothing.
    val editText = remember { mutableStateOf<EditText?>(null) }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .tvFocusable(
                SETTINGS_SEARCH_ID,
                "weather_overlay_area",
                navigationRules = areaCoordinates,
                onActivate = {
                    // Open native keyboard
                    editText.value?.let { view ->
                        view.requestFocus()
                        // The input method service is looked up from the composition's context at
                        // activation time. SHOW_IMPLICIT makes a soft request for the keyboard,
                        // not a forced one.
                        val inputMethodManager =
                            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
                    }
                }
            )
            .padding(12.dp)
    ) {
        // The factory runs once per AndroidView instance and there is no update block, so value
        // only sets the starting text. Later changes to the parent's query do not rewrite the
        // view; the view's own text is the source that flows outward.
        AndroidView(
            factory = { viewContext ->
                EditText(viewContext).apply {
                    setText(value)
                    isSingleLine = true
                    imeOptions = EditorInfo.IME_ACTION_SEARCH
                    // Fires after every edit, so each keystroke reaches onValueChange; a null
                    // Editable is passed on as an empty string.
                    doAfterTextChanged { onValueChange(it?.toString().orEmpty()) }
                    // Returning true for the search action marks it as handled. Any other action
                    // returns false, leaving the platform's default handling in place.
                    setOnEditorActionListener { _, actionId, _ ->
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            onSearch()
                            true
                        } else {
                            false
                        }
                    }
                    editText.value = this
                }
            },
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Basic focusable text control, used for the tab buttons, the close button and every setting. It
 * registers its tag in the weather_overlay_area group with the given neighbour map. Activation
 * from the focus system and a pointer click both call onClick. isSelected only switches the text
 * to bold.
 */
@Composable
fun SettingsOption(
    tag: String,
    title: String,
    focusedAreaTag: String,
    areaCoordinates: Map<NavigationDirection, String>,
    onClick: () -> Unit,
    isSelected: Boolean = false,
    modifier: Modifier = Modifier
) {
    val isFocused = focusedAreaTag == tag

    Box(
        modifier = modifier
            .tvFocusable(
                tag,
                "weather_overlay_area",
                navigationRules = areaCoordinates,
                onActivate = onClick
            )
            .padding(horizontal = 10.dp, vertical = 8.dp)
            .clickable { onClick() }
    ) {
        Text(
            text = title,
            color = Pal.textPrimary,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Wraps SettingsOption for the tab bar. A null left or right tag adds no entry, so that direction
 * has no mapped target, while DOWN is always set. Bold follows focus, not the shown tab, so a tab
 * is bold only while it holds focus.
 */
@Composable
fun SettingsChoice(
    tag: String,
    focusedAreaTag: String,
    title: String,
    onClick: () -> Unit,
    leftTag: String?,
    rightTag: String?,
    downTag: String
) {
    val neighbors = buildMap {
        if (leftTag != null) put(NavigationDirection.LEFT, leftTag)
        if (rightTag != null) put(NavigationDirection.RIGHT, rightTag)
        put(NavigationDirection.DOWN, downTag)
    }

    SettingsOption(
        tag = tag,
        title = title,
        focusedAreaTag = focusedAreaTag,
        areaCoordinates = neighbors,
        onClick = onClick,
        isSelected = focusedAreaTag == tag
    )
}

/**
 * Settings page with location search (up to eight results), saved places each with a delete
 * control, unit choices, refresh interval and the home-menu switch. It reads the focused id from
 * the manager itself and computes a neighbour map for each control from a grid of rows, then hands
 * each control its entry by id. Current values arrive as parameters and decide which option
 * carries the selected prefix; choices go out through the callbacks.
 */
@Composable
fun SettingsTabContent(
    query: String,
    onQueryChange: (String) -> Unit,
    onSearch: () -> Unit,
    isSearching: Boolean,
    searchResults: List<GeocodeLocation>,
    onSelectSearchResult: (GeocodeLocation) -> Unit,
    savedLocations: List<Location>,
    onSelectSavedLocation: (Location) -> Unit,
    onRemoveSavedLocation: (Location) -> Unit,
    temperatureUnit: TemperatureUnit,
    speedUnit: SpeedUnit,
    onTemperatureChange: (TemperatureUnit) -> Unit,
    onSpeedChange: (SpeedUnit) -> Unit,
    autoRefreshEnabled: Boolean,
    refreshIntervalMinutes: Int,
    onAutoRefreshChange: (Boolean) -> Unit,
    onRefreshIntervalChange: (Int) -> Unit,
    homeWeatherEnabled: Boolean,
    onHomeWeatherChange: (Boolean) -> Unit,
) {
    // Reads the focused id straight from the manager rather than through a parameter; null becomes
    // "", which matches no control.
    val focusedAreaTag = TVFocusManager.getInstance().currentFocusState.collectAsState().value.orEmpty()
    val celsius = stringResource(R.string.weather_unit_celsius)
    val fahrenheit = stringResource(R.string.weather_unit_fahrenheit)
    val kmh = stringResource(R.string.weather_unit_kmh)
    val mph = stringResource(R.string.weather_unit_mph)
    val selectedPrefix = stringResource(R.string.weather_unit_selected_prefix)
    val thirtyMinutes = stringResource(R.string.weather_30min)
    val oneHour = stringResource(R.string.weather_1hour)
    val deleteLabel = stringResource(R.string.weather_delete)

    // Maps each control id to its UP, DOWN, LEFT and RIGHT neighbour ids. The map starts empty, so
    // on the first frame after the page appears every control gets an empty map until the effect
    // below fills it.
    var focusNeighbors by remember {
        mutableStateOf<Map<String, Map<NavigationDirection, String>>>(emptyMap())
    }

    // Rebuilds the focus neighbours of every settings control when the lists change
    LaunchedEffect(searchResults, savedLocations) {
        // Rows list ids from top to bottom in screen order, with one or two ids per row from left
        // to right. The result rows use take(8), the same cap as the list drawn below, so every
        // drawn result has an entry. Changing one cap without the other leaves results without
        // neighbours or ids pointing at nothing.
        val rows = buildList {
            add(listOf(SETTINGS_SEARCH_ID))
            searchResults.take(8).indices.forEach { add(listOf("overlay_weather_result_$it")) }
            savedLocations.indices.forEach {
                add(listOf("overlay_weather_saved_$it", "overlay_weather_saved_delete_$it"))
            }
            add(listOf(TEMP_C_ID, TEMP_F_ID))
            add(listOf(SPEED_KMH_ID, SPEED_MPH_ID))
            add(listOf(REFRESH_30_ID, REFRESH_60_ID))
            add(listOf(HOME_WEATHER_TOGGLE_ID))
        }
        focusNeighbors = buildMap {
            rows.forEachIndexed { rowIndex, row ->
                row.forEachIndexed { column, id ->
                    put(id, buildMap<NavigationDirection, String> {
                        val above = rows.getOrNull(rowIndex - 1)
                        // Vertical moves keep the column when the target row is wide enough,
                        // otherwise they clamp to its last index. Example with two results and one
                        // saved place: the rows are search, result 0, result 1, saved 0 with its
                        // delete, C/F, km/h/mph, 30/60, home. Delete 0 (column 1) goes UP to
                        // result 1 (clamped to column 0) and DOWN to F, and home goes UP to 30.
                        // The first row's UP falls back to the settings tab button.
                        put(NavigationDirection.UP, above?.let { it[minOf(column, it.lastIndex)] } ?: TAB_SETTINGS_ID)
                        // The last row gets no DOWN entry, so the home switch is the bottom of the
                        // grid.
                        rows.getOrNull(rowIndex + 1)?.let { put(NavigationDirection.DOWN, it[minOf(column, it.lastIndex)]) }
                        // LEFT and RIGHT stay inside the row and are absent at its ends.
                        row.getOrNull(column - 1)?.let { put(NavigationDirection.LEFT, it) }
                        row.getOrNull(column + 1)?.let { put(NavigationDirection.RIGHT, it) }
                    })
                }
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text(
            text = stringResource(R.string.weather_locations),
            color = Pal.textPrimary,
            style = MaterialTheme.typography.titleMedium
        )
        // Each control looks up its entry by its own id; the fallback to emptyMap covers the first
        // frame, before the map is built.
        val searchFocusCoords = focusNeighbors[SETTINGS_SEARCH_ID] ?: emptyMap()
        // key ties this subtree to the fixed id, so the EditText and its remembered state keep
        // their identity when the result rows around it change.
        key(SETTINGS_SEARCH_ID) {
            LocationSearchField(
                value = query,
                onValueChange = onQueryChange,
                enabled = isSearching,
                focusedAreaTag = focusedAreaTag,
                areaCoordinates = searchFocusCoords,
                onSearch = onSearch,
            )
        }
        // Only the first eight results are drawn, matching the rows used for the focus neighbours.
        searchResults.take(8).forEachIndexed { index, result ->
            val areaTag = "overlay_weather_result_$index"
            val coords = focusNeighbors[areaTag] ?: emptyMap()
            // A pick leaves the list: the focus goes to the first saved place, else to the search field.
            val select = {
                onSelectSearchResult(result)
                TVFocusManager.getInstance().requestFocus(0L, if (savedLocations.isEmpty()) SETTINGS_SEARCH_ID else "overlay_weather_saved_0")
            }
            // Result rows are keyed by index, so after a new search each row position shows
            // whichever result now sits there. The select lambda is created again on each
            // composition with that result. It captures savedLocations as the list stood when the
            // row was composed, so its empty check reflects the list before the pick.
            key(areaTag) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .tvFocusable(
                            areaTag,
                            "weather_overlay_area",
                            navigationRules = coords,
                            onActivate = select
                        )
                        .background(
                            color = if (focusedAreaTag == areaTag) {
                                // The focused result row gets a faint tint of the text colour; the
                                // other rows stay transparent.
                                Pal.textPrimary.copy(alpha = 0.15f)
                            } else {
                                Color.Transparent
                            },
                            shape = Shp.item
                        )
                        .clickable(onClick = select)
                        .padding(12.dp)
                ) {
                    Text(
                        text = buildString {
                            // Joins the parts with " - " and skips a null admin1. Name A, admin1
                            // null and country C give "A - C"; with admin1 B the label is "A - B -
                            // C".
                            append(result.name)
                            result.admin1?.let { append(" - $it") }
                            append(" - ${result.country}")
                        },
                        color = Pal.textPrimary,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = stringResource(R.string.weather_saved_locations),
            color = Pal.textPrimary,
            style = MaterialTheme.typography.titleSmall
        )
        // Saved places are drawn in list order with ids taken from their index. This matches the
        // two-column rows of the focus grid: the place on the left, its delete control on the
        // right.
        savedLocations.forEachIndexed { index, location ->
            val optionTag = "overlay_weather_saved_$index"
            val deleteTag = "overlay_weather_saved_delete_$index"
            // Keyed by position, so after place 0 is deleted the former place 1 takes the ids and
            // composition slot of index 0.
            key(optionTag, deleteTag) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The place flagged isSelected gets a check prefix in its title. Choosing the
                    // entry calls onSelectSavedLocation, and its delete control calls
                    // onRemoveSavedLocation for the same entry.
                    SettingsOption(
                        tag = optionTag,
                        title = if (location.isSelected) "\u2713 ${location.name}" else location.name,
                        focusedAreaTag = focusedAreaTag,
                        areaCoordinates = focusNeighbors[optionTag] ?: emptyMap(),
                        onClick = { onSelectSavedLocation(location) },
                        modifier = Modifier.weight(1f)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    SettingsOption(
                        tag = deleteTag,
                        title = deleteLabel,
                        focusedAreaTag = focusedAreaTag,
                        areaCoordinates = focusNeighbors[deleteTag] ?: emptyMap(),
                        onClick = { onRemoveSavedLocation(location) }
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = stringResource(R.string.weather_units),
            color = Pal.textPrimary,
            style = MaterialTheme.typography.titleMedium
        )
        // The active unit's label gets the selected prefix, which comes from a string resource.
        // Clicking a unit reports it even when it is already active.
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            val tempCCoords = focusNeighbors[TEMP_C_ID] ?: emptyMap()
            val tempFCoords = focusNeighbors[TEMP_F_ID] ?: emptyMap()
            key(TEMP_C_ID) {
                SettingsOption(
                    tag = TEMP_C_ID,
                    title = if (temperatureUnit == TemperatureUnit.CELSIUS) selectedPrefix + celsius else celsius,
                    focusedAreaTag = focusedAreaTag,
                    areaCoordinates = tempCCoords,
                    onClick = { onTemperatureChange(TemperatureUnit.CELSIUS) }
                )
            }
            key(TEMP_F_ID) {
                SettingsOption(
                    tag = TEMP_F_ID,
                    title = if (temperatureUnit == TemperatureUnit.FAHRENHEIT) selectedPrefix + fahrenheit else fahrenheit,
                    focusedAreaTag = focusedAreaTag,
                    areaCoordinates = tempFCoords,
                    onClick = { onTemperatureChange(TemperatureUnit.FAHRENHEIT) }
                )
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            val speedKmhCoords = focusNeighbors[SPEED_KMH_ID] ?: emptyMap()
            val speedMphCoords = focusNeighbors[SPEED_MPH_ID] ?: emptyMap()
            key(SPEED_KMH_ID) {
                SettingsOption(
                    tag = SPEED_KMH_ID,
                    title = if (speedUnit == SpeedUnit.KMH) selectedPrefix + kmh else kmh,
                    focusedAreaTag = focusedAreaTag,
                    areaCoordinates = speedKmhCoords,
                    onClick = { onSpeedChange(SpeedUnit.KMH) }
                )
            }
            key(SPEED_MPH_ID) {
                SettingsOption(
                    tag = SPEED_MPH_ID,
                    title = if (speedUnit == SpeedUnit.MPH) selectedPrefix + mph else mph,
                    focusedAreaTag = focusedAreaTag,
                    areaCoordinates = speedMphCoords,
                    onClick = { onSpeedChange(SpeedUnit.MPH) }
                )
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = stringResource(R.string.weather_auto_refresh),
            color = Pal.textPrimary,
            style = MaterialTheme.typography.titleMedium
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val refresh30Coords = focusNeighbors[REFRESH_30_ID] ?: emptyMap()
            val refresh60Coords = focusNeighbors[REFRESH_60_ID] ?: emptyMap()
            // An interval option shows as chosen only when auto refresh is on and the interval
            // equals its value. With auto refresh off, or with an interval of 45, neither option
            // carries the prefix. A click turns auto refresh on first and then sets the interval,
            // so one click does both.
            key(REFRESH_30_ID) {
                SettingsOption(
                    tag = REFRESH_30_ID,
                    title = if (autoRefreshEnabled && refreshIntervalMinutes == 30) selectedPrefix + thirtyMinutes else thirtyMinutes,
                    focusedAreaTag = focusedAreaTag,
                    areaCoordinates = refresh30Coords,
                    onClick = {
                        onAutoRefreshChange(true)
                        onRefreshIntervalChange(30)
                    }
                )
            }
            key(REFRESH_60_ID) {
                SettingsOption(
                    tag = REFRESH_60_ID,
                    title = if (autoRefreshEnabled && refreshIntervalMinutes == 60) selectedPrefix + oneHour else oneHour,
                    focusedAreaTag = focusedAreaTag,
                    areaCoordinates = refresh60Coords,
                    onClick = {
                        onAutoRefreshChange(true)
                        onRefreshIntervalChange(60)
                    }
                )
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = stringResource(R.string.weather_show_in_home_menu),
            color = Pal.textPrimary,
            style = MaterialTheme.typography.titleMedium
        )
        val homeToggleLabel = stringResource(R.string.weather_show_in_home_menu_option)
        val homeToggleCoords = focusNeighbors[HOME_WEATHER_TOGGLE_ID] ?: emptyMap()
        key(HOME_WEATHER_TOGGLE_ID) {
            // A click sends the inverse of the current value. While the switch is on, its title
            // gets the prefix and the text turns bold.
            SettingsOption(
                tag = HOME_WEATHER_TOGGLE_ID,
                title = if (homeWeatherEnabled) selectedPrefix + homeToggleLabel else homeToggleLabel,
                focusedAreaTag = focusedAreaTag,
                areaCoordinates = homeToggleCoords,
                onClick = { onHomeWeatherChange(!homeWeatherEnabled) },
                isSelected = homeWeatherEnabled
            )
        }
    }
}

/**
 * Lays out forecast cards in one row, one for each entry after the first, each taking an equal
 * share of the width. An empty list shows a notice and returns early; a list with one entry draws
 * an empty row. Each card is a focus target whose UP leads to the weekly tab. A summary line goes
 * below when one is given and it is not blank.
 */
@Composable
fun WeeklyForecast(
    forecasts: List<DailyForecast>,
    temperatureUnit: String,
    speedUnit: String,
    summary: String?,
) {
    // Delegated with by, so focusedAreaTag stays nullable here; a null id matches no card.
    val focusedAreaTag by TVFocusManager.getInstance().currentFocusState.collectAsState()

    if (forecasts.isEmpty()) {
        Text(
            text = stringResource(R.string.weather_no_weekly_data),
            color = Pal.textPrimary
        )
        return
    }

    // Skip first item (today) for weekly forecast
    val nextWeekForecasts = forecasts.drop(1)

    // Arrangement.Center centres the card row and the summary vertically in the space below the
    // tab bar.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Display daily forecast cards in a row - evenly spaced
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Card ids start at 0 with the first drawn card, which is the second forecast entry,
            // so the weekly tab's DOWN target overlay_weekly_item_0 always names the first card on
            // screen.
            nextWeekForecasts.forEachIndexed { index, forecast ->
                val dayAreaTag = "overlay_weekly_item_$index"
                // Card 0 leads LEFT to the weekly tab, and the last card's RIGHT points at itself,
                // so focus stops at the end of the row. With six cards, card 5 has LEFT item 4 and
                // RIGHT item 5.
                val leftTag = if (index == 0) TAB_WEEKLY_ID else "overlay_weekly_item_${index - 1}"
                val rightTag = if (index < nextWeekForecasts.lastIndex) "overlay_weekly_item_${index + 1}" else dayAreaTag
                // The card background is the only focus feedback: alpha 0.12 when focused and 0.05
                // otherwise.
                val isSelected = focusedAreaTag == dayAreaTag
                // A null weather code is treated as 0. The night flag is always false here, unlike
                // the current view, which passes !isDay.
                val weatherIcon = WeatherIconMapper.getIconRes(forecast.weatherCode ?: 0, false)

                Column(
                    modifier = Modifier
                        .weight(1f)
                        .tvFocusable(
                            dayAreaTag,
                            "weather_overlay_area",
                            navigationRules = mapOf(
                                NavigationDirection.UP to TAB_WEEKLY_ID,
                                NavigationDirection.LEFT to leftTag,
                                NavigationDirection.RIGHT to rightTag
                            )
                        )
                        .background(
                            color = Pal.textPrimary.copy(alpha = if (isSelected) 0.12f else 0.05f),
                            shape = Shp.card
                        )
                        .padding(horizontal = 6.dp, vertical = 14.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // Day name and date
                    val formattedDate = try {
                        // LocalDate.parse expects ISO year-month-day text. The day name and the
                        // date go on two lines to fit maxLines = 2. Any parse or format failure
                        // shows the raw date string instead.
                        val date = LocalDate.parse(forecast.date)
                        val dayName = date.format(P2pServiceUtils.weekdayFormatter())
                        val dateStr = date.format(P2pServiceUtils.dayMonthFormatter())
                        "$dayName\n$dateStr"
                    } catch (e: Exception) {
                        forecast.date
                    }

                    Text(
                        text = formattedDate,
                        color = Pal.textPrimary.copy(alpha = 0.7f),
                        fontSize = 10.sp,
                        textAlign = TextAlign.Center,
                        maxLines = 2
                    )
                    // A null contentDescription marks the icon as decorative; the text under it
                    // carries the description.
                    Icon(
                        painter = painterResource(id = weatherIcon),
                        contentDescription = null,
                        modifier = Modifier.size(52.dp),
                        tint = Color.Unspecified
                    )
                    // Uses the same null-to-0 rule as the icon, so a missing code shows the label
                    // for code 0.
                    Text(
                        text = stringResource(WeatherIconMapper.getDescriptionRes(forecast.weatherCode ?: 0)),
                        color = Pal.textPrimary.copy(alpha = 0.85f),
                        fontSize = 9.sp,
                        textAlign = TextAlign.Center,
                        maxLines = 2
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    // A missing max or min temperature prints as 0 followed by the unit symbol
                    // passed in.
                    Text(
                        text = "${forecast.maxTemperature?.toInt() ?: 0}$temperatureUnit",
                        color = Pal.textPrimary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                    Text(
                        text = "${forecast.minTemperature?.toInt() ?: 0}$temperatureUnit",
                        color = Pal.textPrimary.copy(alpha = 0.55f),
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    // The wind and rain lines appear only for values above zero. A null counts as
                    // zero, so a missing value hides its line.
                    if ((forecast.maxWindSpeed ?: 0.0) > 0.0) {
                        Text(
                            text = "\uD83D\uDCA8 ${forecast.maxWindSpeed?.toInt() ?: 0} $speedUnit",
                            color = Pal.textPrimary.copy(alpha = 0.7f),
                            fontSize = 10.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                    // Rain is printed with one decimal through String.format, which uses the
                    // default locale: 2.44 prints as 2.4, and some locales use a comma.
                    if ((forecast.precipitationSum ?: 0.0) > 0.0) {
                        Text(
                            text = "\uD83D\uDCA7 " + "%.1f".format(forecast.precipitationSum) + "mm",
                            color = Pal.textPrimary.copy(alpha = 0.7f),
                            fontSize = 10.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }

        // A null or blank summary adds neither the spacer nor the text, so the card row stays
        // centred alone.
        if (summary != null && !summary.isBlank()) {
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = summary,
                modifier = Modifier.fillMaxWidth(),
                color = Pal.textPrimary.copy(alpha = 0.85f),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * Formats epoch seconds as a local time in the given zone, falling back to the system zone.
 */
fun formatSunTime(epochSeconds: Long?, timezone: String?): String {
    // A missing time returns the placeholder before any zone work.
    if (epochSeconds == null) return "--:--"
    return try {
        val zoneId = if (timezone.isNullOrEmpty()) {
            ZoneId.systemDefault()
        } else {
            // ZoneId.of throws for a malformed or unknown id. That case also falls back to the
            // system zone, so a bad zone in the data shifts the shown time rather than hiding it.
            try {
                ZoneId.of(timezone)
            } catch (e: Exception) {
                ZoneId.systemDefault()
            }
        }
        // Example: 3600 seconds in zone "UTC" is 01:00 local time, which WeatherPlatformHelper's
        // formatter then renders. The outer catch turns any failure here, such as seconds beyond
        // Instant's range, into the placeholder.
        val instant = Instant.ofEpochSecond(epochSeconds)
        val time = instant.atZone(zoneId)
        time.toLocalTime().format(WeatherPlatformHelper.createTimeFormatter())
    } catch (e: Exception) {
        "--:--"
    }
}

/** Drops the current focus id, so nothing in the overlay reads as focused once it is gone. */
private fun TVFocusManager.clearFocus() {
    _currentFocusState.value = null
}

/** The one-line summary over the weekly forecast; the view model offers none, so no line is shown. */
private val noWeeklySummary = kotlinx.coroutines.flow.MutableStateFlow<String?>(null)
/**
 * Every read of viewModel.weeklySummary in this file gets this one shared flow, and its value
 * stays null because nothing emits to it.
 */
private val WeatherViewModel.weeklySummary: kotlinx.coroutines.flow.StateFlow<String?> get() = noWeeklySummary
