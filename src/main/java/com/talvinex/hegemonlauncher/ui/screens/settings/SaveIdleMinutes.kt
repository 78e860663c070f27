package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.data.SettingsDataStore

/** Persists the idle timeout in minutes. */
suspend fun saveIdleMinutes(settings: SettingsDataStore, timeoutMinutes: Int) {
    // Stored exactly as given; no range check happens here.
    settings.setScreensaverIdleMinutes(timeoutMinutes)
}
