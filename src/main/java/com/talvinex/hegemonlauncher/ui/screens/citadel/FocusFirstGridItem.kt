package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/**
 * Once the grid has items, move focus onto the FIRST grid card (line 0, col 0) — ONLY when
 * focus is not already somewhere inside the grid/sort chips/tabs/server button. Runs once.
 */
internal suspend fun focusFirstGridItem(movies: SnapshotStateList<Movie>, focusedOnce: MutableState<Boolean>) {
    if (movies.isEmpty() || focusedOnce.value) return
    // This is set before the loop, so later calls return at once even if focus never lands.
    focusedOnce.value = true
    // Re-attempt up to 15 times, 150 ms apart, until focus is on a grid/toolbar node.
    repeat(15) {
        val focus = TVFocusManager.getInstance().focusedKey.value
        if (focus != null && (focus.startsWith("citadel_grid_") ||
            focus.startsWith("citadel_sort_") || focus.startsWith("citadel_tab_") ||
            focus == "citadel_server")) return
        TVFocusManager.getInstance().requestFocusNow(gridItemId(0, 0))
        delay(150)
    }
}
