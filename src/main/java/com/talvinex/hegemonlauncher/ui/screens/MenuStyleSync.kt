package com.talvinex.hegemonlauncher.ui.screens

import com.talvinex.hegemonlauncher.data.SettingsDataStore

/**
 * Collects the main menu style preference from [SettingsDataStore]
 * and mirrors every value into the main menu's style state.
 */
suspend fun syncMenuStyle(menuSettings: SettingsDataStore) {
    val flow = menuSettings.mainMenuStyle
    // Suspends for as long as the flow keeps emitting or the caller stays active.
    flow.collect(MenuStyleCollector)
}
