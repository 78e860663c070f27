/*
 * Deletes one dynamic discovery list from the settings store, and also its row when the manager is
 * SQL-backed, then reloads all remaining discovery lists into discoveryLists as id and name pairs.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.slm.SqlSmartListManager
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun loadDiscoveryLists(
    context: Context,
    excludeListId: String,
    discoveryLists: MutableState<List<Pair<String, String>>>
) {
    try {
        val dataStore = SettingsDataStore.getInstance(context)
        dataStore.removeDynamicDiscoveryList(excludeListId)
        AppLogger.d("ListManagerScreen", "loadDiscoveryLists: cleared generation counter (and disk entries)")
        // Also remove the list's SQL row
        val dclMgr = SmartListManagerProvider.getInstance()
        // Other manager kinds get no removal here, so only the settings-store entry is dropped.
        if (dclMgr is SqlSmartListManager) {
            dclMgr.removeList(excludeListId)
        }
        val lists = dataStore.getAllDynamicDiscoveryLists()
        // Names are used as stored, unlike custom lists, whose names are derived from their ids.
        discoveryLists.value = lists.map { list -> list.id to list.name }
        AppLogger.d("ListManagerScreen", "Loaded ${discoveryLists.value.size} discovery lists")
    } catch (e: Exception) {
        // Errors are logged, and discoveryLists keeps its earlier value.
        AppLogger.e("ListManagerScreen", "Error loading discovery lists: ${e.message}")
    }
}
