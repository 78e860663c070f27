package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

/**
 * Waits for the home focus target to be registered and moves focus onto it.
 * From the 20th attempt on, the first focusable fallback is used instead.
 */
internal suspend fun focusSimpleDock(activity: MainActivity) {
    val context = activity.applicationContext
    val settingsStore = SettingsDataStore.getOrCreate(context)
    val simpleActive = settingsStore.launcherModeSimple.first()
    val tvFocusManager = TVFocusManager.getInstance()
    val dockApps = if (simpleActive) settingsStore.simpleDockApps.first() else emptyList()
    // The normal mode targets tab_2. The simple mode targets the first dock app, or the add button
    // when the dock is empty.
    val targetId = when {
        !simpleActive -> "tab_2"
        dockApps.isNotEmpty() -> "simple_dock_0"
        else -> "simple_dock_add"
    }
    val fallbackIds = when {
        !simpleActive -> listOf(
            "spotlight_carousel",
            "content_row_0_item_0",
        )

        else -> listOf(
            "simple_dock_add",
            "simple_dock_0",
            "simple_settings",
        )
    }
    // The loop waits at most 40 × 150 ms, about 6 s, before giving up without moving focus.
    repeat(40) { iteration ->
        delay(150)
        val current = tvFocusManager.getCurrentFocusedId()
        if (tvFocusManager.focusFrozen.value) return@repeat // an overlay holds the focus: wait until it closes
        if (current == targetId) {
            return
        }
        val localTarget = when {
            tvFocusManager.isFocusable(targetId) -> targetId
            // iteration is zero-based, so fallbacks apply from the 20th pass, after about 3 s.
            iteration + 1 >= 20 -> fallbackIds.firstOrNull { tvFocusManager.isFocusable(it) }
            else -> null
        }
        if (localTarget != null) {
            // Focus is requested only when it is not already there, so no request is repeated.
            if (current != localTarget) {
                tvFocusManager.requestFocus(0L, localTarget)
            }
            // A fallback ends the wait; the real target is confirmed on the next pass.
            if (localTarget != targetId) {
                return
            }
        }
    }
}
