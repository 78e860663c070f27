/*
 * Forwards the flying-border flag to the settings store, suspending until the setter returns.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.data.SettingsDataStore

internal suspend fun applyFlyingBorder(settingsDataStore: SettingsDataStore, enabled: Boolean) {
    settingsDataStore.setEnableFlyingBorder(enabled)
}
