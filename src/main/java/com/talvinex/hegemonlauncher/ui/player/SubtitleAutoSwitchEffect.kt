/*
 * Writes enabled straight to settingsDataStore.setSubtitleSmartMatch and returns once that call
 * completes.
 */
package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.data.SettingsDataStore

internal suspend fun subtitleAutoSwitchEffect(
    settingsDataStore: SettingsDataStore,
    enabled: Boolean
) {
    settingsDataStore.setSubtitleSmartMatch(enabled)
}
