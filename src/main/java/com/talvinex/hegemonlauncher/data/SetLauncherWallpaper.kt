/*
 * Writes the wallpaper value and its matching item string in one call, so both keys are set by the
 * same application.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

/**
 * 写入自定义壁纸配置及其对应的 item。
 */
private class SetLauncherWallpaper(
    private val value: String,
    private val item: String,
) : (MutablePreferences) -> Unit {
    override fun invoke(prefs: MutablePreferences) {
        prefs[KEY_LAUNCHER_WALLPAPER] = value
        prefs[KEY_LAUNCHER_WALLPAPER_ITEM] = item
    }
}
