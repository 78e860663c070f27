/*
 * Removes one list from the smart-list manager, then reloads the remaining Hegemon lists into
 * customLists as id and display-name pairs. Only ids that start with a configured prefix are kept,
 * and each display name comes from the id with that prefix stripped.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.slm.SqlSmartListManager
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.toDisplayName
import kotlinx.coroutines.flow.first

suspend fun loadCustomLists(
    context: Context,
    excludeListId: String,
    customLists: MutableState<List<Pair<String, String>>>
) {
    try {
        // Drop the given list from the smart-list manager before reloading
        val mgr = SmartListManagerProvider.getInstance()
        // A SQL-backed manager deletes the list outright, while any other manager has it saved
        // with null and an empty list.
        if (mgr is SqlSmartListManager) {
            mgr.removeList(excludeListId)
            AppLogger.d("ListManagerScreen", "Removed list $excludeListId")
        } else {
            mgr.save(excludeListId, null, emptyList())
            AppLogger.d("ListManagerScreen", "Cleared list $excludeListId")
        }
        // first() takes the current prefix set from the settings flow.
        val prefixes = SettingsDataStore.getInstance(context).hegemonListPrefixes.first()

        val all = mgr.getAll()
        customLists.value = if (prefixes.isNotEmpty()) {
            all.filter { id -> prefixes.any { id.startsWith(it) } }
                .map { id ->
                    val prefix = prefixes.firstOrNull { id.startsWith(it) }
                    val s = if (prefix != null) id.removePrefix(prefix) else id
                    id to toDisplayName(s)
                }
        } else {
            // No configured prefixes means no list qualifies, so the result is empty rather than
            // every list.
            emptyList()
        }
        AppLogger.d("ListManagerScreen", "Loaded ${customLists.value.size} Hegemon lists (prefixes: $prefixes)")
    } catch (e: Exception) {
        // Any failure is logged, and customLists keeps its previous value.
        AppLogger.e("ListManagerScreen", "Error loading Hegemon lists: ${e.message}")
    }
}
