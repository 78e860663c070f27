/*
 * Chooses the focus id of the tab button that should take focus, then asks the focus manager to
 * focus it.
 */
package com.talvinex.hegemonlauncher.ui.screens.weather

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal fun requestInitialTabFocus(
    focusManager: TVFocusManager,
    requiresLocationSetup: State<Boolean>,
    activeTab: MutableState<WeatherOverlayTab>
) {
    // Required location setup overrides the active tab; any tab other than DAILY or WEEKLY,
    // SETTINGS included, maps to the settings button.
    val tabFocusId = when {
        requiresLocationSetup.value -> "overlay_weather_tab_settings"
        activeTab.value == WeatherOverlayTab.DAILY -> "overlay_weather_tab_daily"
        activeTab.value == WeatherOverlayTab.WEEKLY -> "overlay_weather_tab_weekly"
        else -> "overlay_weather_tab_settings"
    }
    focusManager.requestFocus(0L, tabFocusId)
}
