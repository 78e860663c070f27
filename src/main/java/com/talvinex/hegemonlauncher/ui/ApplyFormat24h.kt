package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.data.SettingsDataStore

/**
 * Persists the 24-hour time format choice in [settingsDataStore].
 */
internal suspend fun applyFormat24h(settingsDataStore: SettingsDataStore, format24h: Boolean) {
    // This is a suspend call, so it must run inside a coroutine.
    settingsDataStore.setTimeFormat24h(format24h)
}
