package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Tracks the focused grid line from the focused key: a grid card sets it, a sort chip clears it,
 * any other node keeps the current line.
 */
internal class CitadelFocusLineCollector(
    private val focusedLine: MutableState<Int?>
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // A null key (nothing focused) leaves the line unchanged.
        val key = value ?: return
        val match = GRID_FOCUS_REGEX.matchEntire(key)
        // A grid key whose first captured group is not a number also clears the line.
        val line = if (match != null) match.groupValues[1].toIntOrNull()
            else if (key.startsWith("citadel_sort_")) null else focusedLine.value
        // Only write when the line changed.
        if (line != focusedLine.value) focusedLine.value = line
    }
}
