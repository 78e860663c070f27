package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

/**
 * Registers focus rules for every visible tab, retrying with a short delay
 * until all of them are registered or the retry limit is reached.
 */
internal suspend fun syncTabFocus(
    tabs: List<String>,
    hiddenTabs: Set<Int>,
    searchTitle: String,
    discoverTitle: String,
    appsTitle: String,
    citadelTitle: String,
    socialTitle: String,
    selectedTabState: State<Int>
) {
    val focusManager = TVFocusManager.getInstance()
    // Visible tab indices in order (skip hidden)
    val visibleIndices = tabs.indices.filter { it !in hiddenTabs }

    var unregistered = visibleIndices
    var attempt = 0
    val maxRetries = 6

    while (unregistered.isNotEmpty() && attempt < maxRetries) {
        // The first attempt waits 50 ms and later ones 100 ms, so six attempts take at most 50 +
        // 5×100 = 550 ms.
        delay(if (attempt == 0) 50L else 100L)
        // Only tabs whose registration failed are kept, so each retry handles just the remaining
        // ones.
        unregistered = unregistered.filter { i ->
            val success = focusManager.updateFocusableRules(
                "tab_$i",
                buildTabNeighbors(
                    tabs, searchTitle, discoverTitle, appsTitle,
                    citadelTitle, socialTitle, hiddenTabs, i, tabs[i]
                )
            )
            !success
        }
        attempt++
    }

    // A registration failure is only logged; the hidden-tab redirect below still runs.
    if (unregistered.isNotEmpty()) {
        AppLogger.w("MainScreen", "Could not register tab focus rules after $maxRetries attempts, unregistered: $unregistered")
    }

    // If focus is on a hidden tab, redirect to the selected tab if it is
    // visible, else to tab 2.
    val currentFocus = focusManager.getCurrentFocusedId()
    val idx = if (currentFocus != null && currentFocus.startsWith("tab_")) {
        // A non-numeric suffix gives null, so no redirect happens.
        currentFocus.removePrefix("tab_").toIntOrNull()
    } else null
    if (idx != null && idx in hiddenTabs) {
        val target = selectedTabState.value.takeIf { it !in hiddenTabs }
            ?: 2
        AppLogger.d("MainScreen", "Focus on hidden tab $idx, moving to tab_$target")
        focusManager.requestFocus(0L, "tab_$target")
    }
}

/**
 * The focus rules of one visible tab, as the tab row registers them: LEFT to the nearest visible tab
 * before it (none for the first), RIGHT to the next visible tab or the settings button, DOWN into
 * the menu the tab opens.
 */
internal fun buildTabNeighbors(
    tabs: List<String>,
    searchTitle: String,
    discoverTitle: String,
    appsTitle: String,
    citadelTitle: String,
    socialTitle: String,
    hiddenTabs: Set<Int>,
    index: Int,
    tab: String
): LinkedHashMap<NavigationDirection, String> {
    val rules = LinkedHashMap<NavigationDirection, String>()
    val left = (index - 1 downTo 0).firstOrNull { it !in hiddenTabs }
    val right = (index + 1 until tabs.size).firstOrNull { it !in hiddenTabs }
    if (left != null) rules[NavigationDirection.LEFT] = "tab_$left"
    rules[NavigationDirection.RIGHT] = if (right != null) "tab_$right" else "settings_button"
    rules[NavigationDirection.DOWN] = when (tab) {
        searchTitle -> "search_field"
        discoverTitle -> "discover_filter_button"
        appsTitle -> "app_item_0"
        citadelTitle -> "citadel_tab_0"
        socialTitle -> "social_sub_friends_chip"
        else -> "spotlight_carousel"
    }
    return rules
}
