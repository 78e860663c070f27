/*
 * Suspending helpers that write up-next playback settings to SettingsDataStore, stepping the
 * fallback timers from their current State value and clamping the result.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.data.SettingsDataStore

private suspend fun updateSmartDetection(store: SettingsDataStore, enabled: Boolean) {
    store.setUpNextSmartDetection(enabled)
}

/**
 * TV steps are 5 seconds; decrease never stores below 10 and increase never above 120. For
 * example, 12 minus 5 gives 7, stored as 10, and 118 plus 5 gives 123, stored as 120.
 */
private suspend fun decreaseUpNextFallbackTvSeconds(store: SettingsDataStore, value: State<Int>) {
    store.setUpNextFallbackTvSeconds((value.value - 5).coerceAtLeast(10))
}

private suspend fun increaseUpNextFallbackTvSeconds(store: SettingsDataStore, value: State<Int>) {
    store.setUpNextFallbackTvSeconds((value.value + 5).coerceAtMost(120))
}

/**
 * Movie steps are 10 seconds, with a floor of 10 and a ceiling of 180. For example, 175 plus 10
 * gives 185, stored as 180.
 */
private suspend fun decreaseUpNextFallbackMovieSeconds(store: SettingsDataStore, value: State<Int>) {
    store.setUpNextFallbackMovieSeconds((value.value - 10).coerceAtLeast(10))
}

private suspend fun increaseUpNextFallbackMovieSeconds(store: SettingsDataStore, value: State<Int>) {
    store.setUpNextFallbackMovieSeconds((value.value + 10).coerceAtMost(180))
}

internal suspend fun setUpNextCountdownDuration(store: SettingsDataStore, seconds: Int) {
    store.setUpNextCountdownDuration(seconds)
}
