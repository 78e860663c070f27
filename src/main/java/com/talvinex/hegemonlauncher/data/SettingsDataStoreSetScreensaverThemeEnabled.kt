/*
 * Records a theme choice in two id sets, so that after each call the theme's id is in exactly one
 * set.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences
import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme

suspend fun MutablePreferences.setScreensaverThemeEnabled(theme: ScreensaverTheme, enabled: Boolean) {
    // A set that has not been stored yet counts as empty.
    val on = this[SettingsDataStore.screensaverThemesOnKey] ?: emptySet()
    val off = this[SettingsDataStore.screensaverThemesOffKey] ?: emptySet()

    // For example, enabling "x" with on={} and off={x} gives on={x} and off={}; repeating the call
    // changes nothing.
    this[SettingsDataStore.screensaverThemesOnKey] = if (enabled) on + theme.id else on - theme.id
    this[SettingsDataStore.screensaverThemesOffKey] = if (enabled) off - theme.id else off + theme.id
}
