package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.AppResources
import com.talvinex.hegemonlauncher.receiver.HomeButtonReceiver
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/**
 * Resume navigation sub-step.
 */
internal suspend fun resumeHomeNavigation(activity: MainActivity) {
    try {
        // navController is lateinit; skip navigation while it is not set yet
        runCatching { activity.navController }.getOrNull()?.navigate(AppResources.id.homeFragment, null, null)
        // Gives navigation 200 ms to settle before focus is requested below.
        kotlinx.coroutines.delay(200)
    } catch (e: Exception) {
        // A navigation failure skips the focus request and leaves the home-press timestamp
        // unreset.
        return
    }

    try {
        // Ensure focus is set to home when resuming
        if (!activity.showReviewOverlay.value && !TVFocusManager.getInstance().focusFrozen.value) {
            TVFocusManager.getInstance().requestFocus(0L, "spotlight_carousel")
        }
        HomeButtonReceiver.resetLastHomePressTs()
    } catch (e: Exception) {
    }
}
