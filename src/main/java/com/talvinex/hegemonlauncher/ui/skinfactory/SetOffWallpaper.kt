/*
 * Switches the launcher wallpaper to the "off" mode with an empty item id.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import com.talvinex.hegemonlauncher.data.SettingsDataStore

private suspend fun setOffWallpaper(settings: SettingsDataStore) {
    settings.setLauncherWallpaper("off", "")
}
