package com.talvinex.hegemonlauncher.ui.skinfactory

import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme

/** Apply a theme as the launcher wallpaper. */
private suspend fun setThemeWallpaper(settings: SettingsDataStore, theme: ScreensaverTheme) {
    // The theme id itself is stored as the mode, with no item id.
    settings.setLauncherWallpaper(theme.id, "")
}
