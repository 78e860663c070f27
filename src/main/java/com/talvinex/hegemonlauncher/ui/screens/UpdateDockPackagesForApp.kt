/*
 * Adds an app to the saved simple dock list or removes it from that list, depending on inDock,
 * then writes the new list.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.model.AppInfo

internal suspend fun updateDockPackagesForApp(context: Context, inDock: Boolean, app: AppInfo, dockPackages: State<List<String>>) {
    val dataStore = SettingsDataStore.getInstance(context)
    val newSimple = if (inDock) {
        // List minus removes only the first matching entry, so with [a, b, a] removing a gives [b,
        // a].
        dockPackages.value - app.packageName
    } else {
        // List plus appends at the end without checking for an existing entry, so an app already
        // in the list would appear twice.
        dockPackages.value + app.packageName
    }
    dataStore.setSimpleDockApps(newSimple)
}
