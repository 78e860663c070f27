package com.talvinex.hegemonlauncher.ui.components.overlay

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * After a short delay, moves focus to the command row for [focusKey]
 * unless a command row already holds focus.
 */
suspend fun CoroutineScope.refocusCommandRow(focusKey: String?) {
    if (focusKey == null) return
    delay(250)
    val currentFocus = TVFocusManager.getInstance().currentFocusState.value
    // Focus counts as lost when it is null or outside the command rows; a focused command row is
    // left alone.
    if (currentFocus == null || !currentFocus.startsWith("server_cmd_")) {
        TVFocusManager.getInstance().requestFocusNow("server_cmd_$focusKey")
    }
}
