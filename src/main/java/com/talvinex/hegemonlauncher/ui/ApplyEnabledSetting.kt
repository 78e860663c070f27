/*
 * Writes the flag as the weather-on-homescreen setting, suspending until the settings store's
 * write call returns.
 */
package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.data.SettingsDataStore

/**
 * Persists [enabled] in [settingsDataStore].
 */
internal suspend fun applyEnabledSetting(settingsDataStore: SettingsDataStore, enabled: Boolean) {
    settingsDataStore.setWeatherShowOnHomescreen(enabled)
}
