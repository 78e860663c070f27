/*
 * Forwards themeId to settingsDataStore.setSpotlightTheme, suspending while that call runs.
 */
package com.talvinex.hegemonlauncher.viewmodel

suspend fun SpotlightViewModel.setSpotlightThemeStore(themeId: String) { settingsDataStore.setSpotlightTheme(themeId) }
