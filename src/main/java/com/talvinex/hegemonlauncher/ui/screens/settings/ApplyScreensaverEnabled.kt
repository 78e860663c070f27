package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.screensaver.job.ScreensaverScheduler

/** Persists the armed flag, toggles the periodic sync, and re-syncs when armed. */
suspend fun applyScreensaverEnabled(settings: SettingsDataStore, on: Boolean, context: Context) {
    settings.setScreensaverEnabled(on)
    ScreensaverScheduler.setPeriodicSync(context, on)
    // Only turning on triggers an immediate sync; turning off runs no sync here.
    if (on) ScreensaverScheduler.syncNow(context, replace = true)
}
