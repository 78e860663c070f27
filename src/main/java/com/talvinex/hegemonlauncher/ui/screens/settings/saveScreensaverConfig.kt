/*
 * Forwards a screensaver config to the settings store; callers must be in a coroutine.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.screensaver.ScreensaverConfig

/** Persist the screensaver config. */
suspend fun saveScreensaverConfig(settings: SettingsDataStore, config: ScreensaverConfig) {
    // Not caught here, so any exception propagates to the caller.
    settings.setScreensaverConfig(config)
}
