/*
 * Switches the launcher wallpaper to the "mix" mode with an empty item id.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import com.talvinex.hegemonlauncher.data.SettingsDataStore

private suspend fun setMixWallpaper(settings: SettingsDataStore) {
    settings.setLauncherWallpaper("mix", "")
}
