package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

/**
 * Handles back navigation between fragments and restores the pending focus target
 */
internal suspend fun MainActivity.handleFragmentBackNavigation() {
    try {
        val tvFocusManager = com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance()
        val pendingRequests = tvFocusManager.pendingRequests
        val pendingCount = pendingRequests.getPendingCount()
        AppLogger.d(TAG, "Pending focus requests: $pendingCount")

        // If the pending focus target is a discovery header, switch to the discover tab and focus it there
        val targetFocusId = if (pendingCount > 0) {
            // Only reached when the count is above zero; the last entry of the pending list
            // becomes the target.
            val last = pendingRequests.getPendingRequests().last()
            AppLogger.d(TAG, "Last pending focus target: $last")
            last
        } else {
            null
        }

        // This branch returns early and never pops the back stack; the discover tab replaces back
        // navigation.
        if (targetFocusId != null && targetFocusId.startsWith("discovery_")) {
            AppLogger.d(TAG, "Returning to discovery header: $targetFocusId")
            // Navigate to discover tab
            showDiscoverTab()

            // small wait to allow header creation
            delay(400)
            // Polls at most 20 times at 100 ms, so with the 400 ms wait the total is about 2.4 s.
            // Focus is requested even if the target never becomes focusable.
            var attempts = 0
            while (attempts < 20) {
                if (com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().isFocusable(targetFocusId)) {
                    AppLogger.d(TAG, "Focus target available: $targetFocusId")
                    break
                }
                AppLogger.d(TAG, "Waiting for focus target: $targetFocusId")
                delay(100)
                attempts++
            }

            AppLogger.d(TAG, "Requesting focus: $targetFocusId")
            com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().requestFocus(0, targetFocusId)
            AppLogger.d(TAG, "Focus requested: $targetFocusId")
            return
        }

        // If user came from vibecheck (mood carousel or viewport), save the currently focused mood
        if (targetFocusId != null && (targetFocusId.startsWith("vibecheck_") || targetFocusId.startsWith("mood_carousel_") || targetFocusId == "viewport_mood")) {
            try {
                val selectedMood = com.talvinex.hegemonlauncher.ui.components.vibecheck.VibeCheckFocusMemory.getLastFocusedMoodId()
                if (!selectedMood.isNullOrEmpty()) {
                    // Save to the current back stack entry's savedStateHandle so the screen can restore it
                    try {
                        navController?.currentBackStackEntry?.savedStateHandle?.set("selectedMoodId", selectedMood)
                        // Also store it in the current back stack entry's arguments
                        navController?.currentBackStackEntry?.arguments?.putString("selectedMoodId", selectedMood)
                        AppLogger.d(TAG, "Saved selected mood: $selectedMood")
                    } catch (e: Exception) {
                        AppLogger.e(TAG, "Failed to save selected mood: ${e.message}")
                    }
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "Failed to read selected mood: ${e.message}")
            }
        }

        // Let Nav handle popping
        try {
            // A null navController counts as nothing popped and falls through to default back
            // handling.
            val popped = navController?.popBackStack() ?: run {
                AppLogger.d(TAG, "NavController not available")
                false
            }
            if (!popped) {
                AppLogger.d(TAG, "Nothing to pop, using default back handling")
                invokeSuperBackPressed()
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Back navigation failed: ${e.message}")
            // Failures of the fallback are swallowed so that focus restore below still runs.
            try { invokeSuperBackPressed() } catch (_: Throwable) {}
        }

        // Allow UI to settle then restore focus
        delay(100)
        // The 100 ms wait above runs even when there is no target to restore.
        if (targetFocusId != null) {
            // Special case: if target is in a content row or spotlight, route through LeanbackNavigationHandler
            if (targetFocusId.startsWith("content_row") || targetFocusId.startsWith("spotlight")) {
                AppLogger.d(TAG, "Restoring focus through LeanbackNavigationHandler: $targetFocusId")
                try {
                    com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackNavigationHandler.restoreFocus(targetFocusId)
                    AppLogger.d(TAG, "Focus restored: $targetFocusId")
                } catch (e: Exception) {
                    AppLogger.e(TAG, "Failed to restore focus: ${e.message}")
                }
            } else {
                com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().requestFocus(0, targetFocusId)
                AppLogger.d(TAG, "Focus requested: $targetFocusId")
            }
            return
        }

        AppLogger.d(TAG, "No focus target to restore")
    } catch (e: Exception) {
        // CancellationException is an Exception, so cancellation during any delay is caught and
        // logged here instead of propagated.
        AppLogger.e(TAG, "Error handling back navigation: ${e.message}")
    }
}
