package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.screensaver.job.ScreensaverScheduler
import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme

/**
 * Persist the per-theme source toggle and, if it was turned on while the
 * screensaver is enabled, sync right away.
 */
suspend fun applyScreensaverThemeToggle(
    settings: SettingsDataStore,
    theme: ScreensaverTheme,
    on: Boolean,
    context: Context,
    enabled: State<Boolean>,
) {
    settings.setScreensaverThemeEnabled(theme, on)
    // Only turning a theme on while the screensaver is enabled triggers a sync; turning one off,
    // or any change while disabled, just saves.
    if (on && enabled.value) ScreensaverScheduler.syncIfThemesMissing(context)
}
