/*
 * Saves the chosen screensaver source as the name of its enum constant, so the stored text follows
 * that constant's spelling.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences
import com.talvinex.hegemonlauncher.screensaver.ScreensaverSource

/** Выбранный источник заставки (enum [ScreensaverSource] name). */
suspend fun MutablePreferences.setScreensaverSource(source: ScreensaverSource) {
    this[SettingsDataStore.screensaverSourceKey] = source.name
}
