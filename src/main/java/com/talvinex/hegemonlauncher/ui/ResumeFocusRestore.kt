package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/**
 * Restores focus shortly after resume.
 */
internal suspend fun resumeFocusRestore(activity: MainActivity) {
    kotlinx.coroutines.delay(500)
    try {
        // Player is active — don't move focus
        if (activity.playerViewModel?.isPlayerActive?.value == true) return
        // Review overlay is showing — leave focus alone
        if (activity.showReviewOverlay.value) return
        val focusedId = TVFocusManager.getInstance().getCurrentFocusedId()
        // Re-requests the current focus id, or "tab_2" when nothing is focused.
        TVFocusManager.getInstance().requestFocus(0L, focusedId ?: "tab_2")
    } catch (e: Exception) {
    }
}
