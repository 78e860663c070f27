/*
 * Holds the app list and the sort type in state flows and applies a new sort type. The new type is
 * saved to settings, and the held apps are re-sorted. Each app's new position is written to the
 * app database on the io dispatcher, and then the list is reloaded from that database.
 */
package com.talvinex.hegemonlauncher.viewmodel

import androidx.lifecycle.viewModelScope
import com.talvinex.hegemonlauncher.cache.AppDbHelper
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.util.AppDispatchers
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppsViewModel(
    private val settingsDataStore: SettingsDataStore,
    private val appDbHelper: AppDbHelper,
) : BaseViewModel<AppListState, AppListIntent, AppListSideEffect>(AppListState()) {

    private val mutableApps = MutableStateFlow<List<AppInfo>>(emptyList())
    /**
     * Starts as "USAGE", and sortApps compares against exactly that string.
     */
    private val mutableSortType = MutableStateFlow("USAGE")

    private fun setSortType(type: String) {
        viewModelScope.launch {
            settingsDataStore.setAppsSortOrder(type)
            // Must be set before sortApps runs, since sortApps reads this flow to choose the
            // ordering.
            mutableSortType.value = type

            val currentApps = mutableApps.value
            // With no apps held, the preference is still saved but nothing is written to the
            // database.
            if (currentApps.isEmpty()) return@launch

            val sorted = sortApps(currentApps)

            // Persist the new order: each package gets its position in the sorted list
            withContext(AppDispatchers.io) {
                // For example, usage counts a=5 and b=2 give the pairs (a, 0) and (b, 1).
                appDbHelper.updateOrder(sorted.mapIndexed { index, appInfo -> appInfo.packageName to index })
            }

            val dbApps = withContext(AppDispatchers.io) {
                appDbHelper.getAllApps()
            }
            // The list comes from the database read, not from the sorted copy.
            mutableApps.value = dbApps
        }
    }

    // Orders apps by the current sort type: most used first, otherwise by name ignoring case
    private fun sortApps(apps: List<AppInfo>): List<AppInfo> =
        if (mutableSortType.value == "USAGE") {
            apps.sortedByDescending { it.usageCount }
        } else {
            // Any type other than "USAGE" lands here, and Locale.ROOT keeps the lowercasing
            // independent of device language.
            apps.sortedBy { it.name.lowercase(Locale.ROOT) }
        }
}
