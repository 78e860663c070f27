package com.talvinex.hegemonlauncher.ui

import androidx.navigation.NavOptions
import android.os.Bundle
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.jobs.UnifiedJobManager
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackNavigationHandler
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/**
 * NavigateToHomeStandard: Handles navigation back to home with focus restoration
 */
internal suspend fun MainActivity.navigateToHomeStandard(targetSubFragment: String, sourceFocusId: String) {
    try {
        logTag()

        // Fallback safety check - if navController wasn't initialized, handle gracefully
        if (!hasNavController) {
            logTag()
            showFallbackHome()
            return
        }

        val args = Bundle().apply {
            putString("targetSubFragment", targetSubFragment)
            putString("sourceFocusId", sourceFocusId)
        }

        try {
            // Single top, popping up to the graph's start destination (inclusive), no animations
            val navOptions = NavOptions.Builder().setLaunchSingleTop(true)
                .setPopUpTo(navController.graph.startDestinationId, inclusive = true).build()
            val currentDestinationId = navController.currentDestination?.id
            if (currentDestinationId != R.id.vibeCheckFragment) {
                navController.navigate(R.id.homeFragment, args, navOptions)
            } else {
                // Leaving the vibe check screen goes through its own action with slide animations
                logTag()
                val vibeCheckNavOptions = NavOptions.Builder().setLaunchSingleTop(true)
                    .setPopUpTo(navController.graph.startDestinationId, inclusive = true)
                    .setEnterAnim(R.anim.modern_slide_fade_in_bottom)
                    .setExitAnim(R.anim.modern_slide_fade_out_top)
                    .setPopEnterAnim(R.anim.modern_slide_fade_in_top)
                    .setPopExitAnim(R.anim.modern_slide_fade_out_bottom)
                    .build()
                navController.navigate(R.id.action_vibeCheckFragment_to_homeFragment, args, vibeCheckNavOptions)
            }
            logTag()
        } catch (e: Exception) {
            // A navigation failure returns here, so the wait, focus and transition-ending steps
            // below are skipped.
            logTag()
            e.message
            showFallbackHome()
            return
        }
        logTag()

        val maxWaitIterations = 60
        var waitIterations = 0
        var homeViewReady = false

        // Polls at most 60 times with a 50 ms pause after each miss, so it gives up after roughly
        // 3 s. It stops early once the first fragment under the nav host is added, is laid out
        // and has no layout pending.
        while (!homeViewReady && waitIterations < maxWaitIterations) {
            waitIterations++
            try {
                val currentHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                val currentHomeFragment = currentHostFragment?.childFragmentManager?.fragments?.firstOrNull()

                homeViewReady = currentHomeFragment?.let {
                    it.isAdded && (it.view?.isLaidOut == true) && !(it.view?.isLayoutRequested == true)
                } ?: false

                if (!homeViewReady) {
                    delay(50)
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                logTag()
                e.message
                delay(50)
            }
        }

        if (homeViewReady) {
            // Home view is laid out
            logTag()
        } else {
            // Gave up waiting for the home view
            logTag()
        }

        // While focus requests are still pending, give them time instead of grabbing focus here
        val focusMgr = TVFocusManager.getInstance()
        val pendingCount = focusMgr.pendingRequests.getPendingCount()
        // With requests pending, this path only waits 300 ms and never calls requestFocusNow with
        // sourceFocusId.
        if (pendingCount > 0) {
            logTag()
            delay(300)
        } else {
            // Proactively set focus after Home view initializes
            try {
                focusMgr.requestFocusNow(sourceFocusId)
                logTag()

                // Rows and the spotlight also get focus through the Leanback handler
                if (sourceFocusId.contains("content_row") || sourceFocusId.contains("spotlight")) {
                    logTag()
                    try {
                        LeanbackNavigationHandler.requestRowFocus(sourceFocusId)
                        logTag()
                    } catch (e: Exception) {
                        logTag()
                        e.message
                    }
                }
            } catch (e: Exception) {
                // Only reached if requestFocusNow throws; failures from the Leanback row request
                // are caught inside and do not get here.
                logTag()
                e.message
                // If immediate focus fails, fall back to a delayed focus request on "tab_2"
                try {
                    delay(200)
                    focusMgr.requestFocus(0L, "tab_2")
                    logTag()
                } catch (e2: Exception) {
                    logTag()
                    e2.message
                }
            }
        }

        // Let the focus manager settle
        delay(100)

        // This runs whether the wait succeeded or timed out, and whether focus was set or failed.
        try {
            LeanbackNavigationHandler.endTransition(true)
            logTag()
        } catch (e: Exception) {
            logTag()
            e.message
        }

        // Wait for the transition to complete before ending it
        delay(1000)

        // Runs about 1.1 s after the Leanback transition end, and still runs if endTransition
        // threw.
        try {
            UnifiedJobManager.getInstance().endTransitionIfActive()
            logTag()
        } catch (e: Exception) {
            logTag()
            e.message
        }

    } catch (e: Exception) {
        logTag()
        e.message
        // Always clear the transition on failure
        try { UnifiedJobManager.getInstance().endTransitionIfActive() } catch (e2: Exception) { }
        // Errors from clearing the transition are swallowed, so the fallback home is still shown.
        if (e is CancellationException) throw e
        showFallbackHome()
    }
}
