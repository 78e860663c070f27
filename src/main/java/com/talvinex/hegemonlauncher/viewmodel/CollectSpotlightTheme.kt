/*
 * Suspends, feeding each stored theme string into the spotlight settings via
 * ThemeSettingsCollector.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal suspend fun SpotlightViewModel.collectSpotlightTheme() {
    settingsDataStore.spotlightTheme.collect(ThemeSettingsCollector(this@collectSpotlightTheme))
}
