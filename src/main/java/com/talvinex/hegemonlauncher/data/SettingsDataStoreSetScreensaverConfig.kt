/*
 * Writes each field of a ScreensaverConfig to its own preference key within one edit, so a single
 * call overwrites the whole stored screensaver configuration.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences
import com.talvinex.hegemonlauncher.screensaver.ScreensaverConfig

suspend fun MutablePreferences.setScreensaverConfig(config: ScreensaverConfig) {
    // Numbers are written exactly as given, with no range check here.
    this[SettingsDataStore.screensaverSlideSecondsKey] = config.slideSeconds
    // Style, motion and transition are saved as their enum constant names, so renaming a constant
    // changes the stored string.
    this[SettingsDataStore.screensaverStyleKey] = config.style.name
    this[SettingsDataStore.screensaverMotionKey] = config.motion.name
    this[SettingsDataStore.screensaverTransitionKey] = config.transition.name
    this[SettingsDataStore.screensaverShowClockKey] = config.showClock
    this[SettingsDataStore.screensaverShowWeatherKey] = config.showWeather
    this[SettingsDataStore.screensaverMaxBrightnessKey] = config.maxBrightnessPercent
    this[SettingsDataStore.screensaverNightPresetKey] = config.nightPreset
    this[SettingsDataStore.screensaverAutoStopHoursKey] = config.autoStopHours
}
