/*
 * Supports the list manager settings screen by reading lists from storage into Compose state and
 * setting TV focus rules. Custom lists are the SmartListManager names that start with one of the
 * saved prefixes, turned into (full name, display name) pairs, with a parallel map of each one's
 * link status from the repository. Discovery lists come straight from the DataStore. Each loader
 * writes its MutableState only on success, so the UI recomposes with new data; on an exception it
 * logs the message and leaves earlier values in place. The launch wrappers run a loader in a
 * caller-supplied scope without returning its Job.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.repository.HegemonListRepository
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.toDisplayName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Does nothing while the trigger is false. When it is true, it closes the create dialog and clears
 * the draft name only if the dialog was open.
 */
internal fun closeOverlayIfTriggered(
    closeOverlayTrigger: State<Boolean>,
    showCreateDialog: MutableState<Boolean>,
    newListName: MutableState<String>,
) {
    if (closeOverlayTrigger.value) {
        AppLogger.d("ListManagerSettings", "Close overlay trigger received, closing dialog")
        if (showCreateDialog.value) {
            showCreateDialog.value = false
            newListName.value = ""
        }
        // The trigger is reset even when no dialog was open, so each signal from the focus manager
        // is consumed exactly once.
        TVFocusManager.getInstance().resetCloseOverlay()
    }
}

internal suspend fun loadCustomLists(
    context: Context,
    customLists: MutableState<List<Pair<String, String>>>,
    listRepository: HegemonListRepository,
    weTrakrLinkStatus: MutableState<Map<String, Boolean>>,
) {
    try {
        // Get all saved Hegemon list prefixes from DataStore
        val dataStore = com.talvinex.hegemonlauncher.data.SettingsDataStore
            .getInstance(context)
        // first() takes the current stored value of the flow and suspends until one is emitted.
        val savedPrefixes = dataStore.hegemonListPrefixes.first()
        AppLogger.d("ListManagerSettings", "Saved list prefixes: $savedPrefixes")

        // Get all list names from SmartListManager
        val manager = com.talvinex.hegemonlauncher.slm
            .SmartListManagerProvider.getInstance()
        val allListNames = manager.getAll()
        AppLogger.d(
            "ListManagerSettings",
            "All SmartListManager lists: $allListNames",
        )

        // With no saved prefixes, no custom lists are shown, even if the manager holds lists.
        val loadedLists = if (savedPrefixes.isEmpty()) {
            emptyList()
        } else {
            // Filter lists that match any of the saved prefixes
            allListNames
                .filter { listName ->
                    savedPrefixes.any { prefix ->
                        listName.startsWith(prefix)
                    }
                }
                .map { listName ->
                    // Find which prefix matched
                    val matchingPrefix = savedPrefixes.firstOrNull {
                        listName.startsWith(it)
                    }
                    
                    // Strip prefix for display
                    val displayName = if (matchingPrefix != null) {
                        listName.substringAfter(matchingPrefix)
                    } else {
                        listName
                    }
                    
                    // The full, unstripped name stays as the id, which is what the link-status
                    // lookup below is keyed on.
                    listName to toDisplayName(displayName)
                }
        }
        customLists.value = loadedLists
        // The status map is keyed by the same ids as customLists, so the UI can look up each row's
        // link state by its id.
        weTrakrLinkStatus.value = loadedLists.associate { (id, _) ->
            id to listRepository.isListLinked(id)
        }
        AppLogger.d(
            "ListManagerSettings",
            "Loaded ${customLists.value.size} custom lists " +
                "(prefixes: $savedPrefixes)",
        )
    } catch (e: Exception) {
        // Any failure, including a failing link check, skips both state writes.
        AppLogger.e(
            "ListManagerSettings",
            "Error loading custom lists: ${e.message}",
        )
    }
}

private fun launchCustomListsLoad(
    scope: CoroutineScope,
    context: Context,
    customLists: MutableState<List<Pair<String, String>>>,
    listRepository: HegemonListRepository,
    weTrakrLinkStatus: MutableState<Map<String, Boolean>>,
) {
    scope.launch {
        loadCustomLists(context, customLists, listRepository, weTrakrLinkStatus)
    }
}

internal suspend fun loadDiscoveryLists(
    context: Context,
    discoveryLists: MutableState<List<Pair<String, String>>>,
) {
    try {
        val dataStore = SettingsDataStore.getInstance(context)
        val lists = dataStore.getAllDynamicDiscoveryLists()
        // Keeps only id and name, in the order the DataStore returns them.
        discoveryLists.value = lists.map { it.id to it.name }
        AppLogger.d(
            "ListManagerSettings",
            "Loaded ${discoveryLists.value.size} discovery lists",
        )
    } catch (e: Exception) {
        AppLogger.e(
            "ListManagerSettings",
            "Error loading discovery lists: ${e.message}",
        )
    }
}

private fun launchDiscoveryListsLoad(
    scope: CoroutineScope,
    context: Context,
    discoveryLists: MutableState<List<Pair<String, String>>>,
) {
    scope.launch {
        loadDiscoveryLists(context, discoveryLists)
    }
}

private suspend fun focusMenuItem(
    menuIndex: Int,
    customLists: State<List<Pair<String, String>>>,
    discoveryLists: State<List<Pair<String, String>>>,
) {
    // The rule is chosen after a 100 ms wait, so it reflects the list state at that moment rather
    // than at call time.
    delay(100)
    try {
        // If both lists are empty, the target is the add-list button. If even one list exists in
        // either source, the target is the first list item.
        val focusIdToSet = if (customLists.value.isEmpty() && discoveryLists.value.isEmpty()) {
            "list_manager_add_list"
        } else {
            "list_manager_item_0"
        }
        // Only the RIGHT rule is set, keyed by the menu item id built from the index; for example,
        // index 3 gives "app_settings_menu_item_3".
        TVFocusManager.getInstance().setNavigationRules(
            "app_settings_menu_item_$menuIndex",
            mapOf(NavigationDirection.RIGHT to focusIdToSet),
        )
        AppLogger.d(
            "ListManagerSettings",
            "Set RIGHT navigation from menu item $menuIndex to " +
                "$focusIdToSet (customLists=${customLists.value.size}, " +
                "discoveryLists=${discoveryLists.value.size})",
        )
    } catch (e: Exception) {
        AppLogger.e(
            "ListManagerSettings",
            "Error focusing menu item: ${e.message}",
        )
    }
}
