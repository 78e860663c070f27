/*
 * Saves the chosen app image mode to the settings data store.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.iconstyle.AppImageMode

internal suspend fun AppsViewModel.setAppImageMode(mode: AppImageMode) {
    settingsDataStore.setAppImageMode(mode)
}
