package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/**
 * Waits 120ms, then requests focus on [savedFocusId] if it's registered
 * (otherwise falls back to the first app item). Call from a coroutine
 * (e.g. `lifecycleScope.launch`).
 */
suspend fun restoreFocusAfterVisibilityOverlay(savedFocusId: String?) {
    delay(120)
    val focusManager = TVFocusManager.getInstance()
    val target = when {
        // Blank or unregistered saved ids fall through to the first app item. If that is missing
        // too, focus is left unchanged.
        !savedFocusId.isNullOrBlank() && focusManager.isFocusable(savedFocusId) -> savedFocusId
        focusManager.isFocusable("app_item_0") -> "app_item_0"
        else -> null
    }
    if (target != null) {
        focusManager.requestFocus(0L, target)
    }
}
