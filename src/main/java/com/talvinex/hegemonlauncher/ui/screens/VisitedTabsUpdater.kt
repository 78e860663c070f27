package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

internal suspend fun updateVisitedTabs(
    precomposedOnce: BooleanArray,
    tabTitles: List<String>,
    visitedTabs: MutableState<Set<Int>>,
    hiddenTabs: Set<Int>,
    selectedTabIndexDelegate: MutableState<Int>
) {
    // Wait 500ms once a precomposition pass has run before, 3000ms otherwise
    delay(if (precomposedOnce[0]) 500 else 3000)
    // Later calls use the shorter wait.
    precomposedOnce[0] = true

    // Visited tab tracking:
    // - Keep current tab, immediate neighbors (for Leanback focus), and home tab
    // - Evict far tabs when they're no longer adjacent
    // - But don't add new tabs - they get added sequentially with delays
    val allTabIndices = tabTitles.indices.filter { it !in hiddenTabs }
    // This is -1 when the selected tab is hidden, so no neighbors are kept then.
    val currentIndexInList = allTabIndices.indexOf(selectedTabIndexDelegate.value)
    val neighborTabs = if (currentIndexInList < 0) {
        emptyList()
    } else {
        listOf(
            allTabIndices.getOrNull(currentIndexInList - 1),
            allTabIndices.getOrNull(currentIndexInList + 1)
        )
    }
    // Example: visible tabs [0,1,3,4] with 3 selected keep {1,4,2}; home tab 2 is always added.
    val tabsToKeep = (neighborTabs + 2).filterNotNull().toHashSet()

    // Only update if we need to evict something while keeping existing tabs that are still valid.
    val updatedTabs = visitedTabs.value
        .filterTo(hashSetOf()) { it !in hiddenTabs && (it in tabsToKeep || it == selectedTabIndexDelegate.value) }

    // Writes back only when something was evicted; the sets are compared by contents.
    if (updatedTabs != visitedTabs.value) {
        val removed = visitedTabs.value - updatedTabs
        AppLogger.d(
            "HomeScreen",
            "🗑️ Unloading tabs $removed (current: ${selectedTabIndexDelegate.value}, hidden: $hiddenTabs)"
        )
        visitedTabs.value = updatedTabs
    }

    // Add the neighbors and the home tab one at a time, with a delay after each addition.
    for (i in (neighborTabs + 2).filterNotNull()) {
        // Only add if not already in the set (avoid unnecessary delay)
        if (i !in visitedTabs.value && i !in hiddenTabs) {
            AppLogger.d("HomeScreen", "📦 Adding tab $i to visited set (current: ${selectedTabIndexDelegate.value})")
            // Each addition is its own state write, so tabs join one at a time.
            visitedTabs.value = visitedTabs.value + i
            // Small delay between each tab addition
            delay(400)
        }
    }
}
