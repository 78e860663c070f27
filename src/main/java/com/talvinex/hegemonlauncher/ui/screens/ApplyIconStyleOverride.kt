/*
 * Saves an icon style id as the override for a single app, keyed by the app's package name,
 * through the shared settings store.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.model.AppInfo

internal suspend fun applyIconStyleOverride(context: Context, app: AppInfo, id: String) {
    val dataStore = SettingsDataStore.getInstance(context)
    dataStore.setIconStyleOverride(app.packageName, id)
}
