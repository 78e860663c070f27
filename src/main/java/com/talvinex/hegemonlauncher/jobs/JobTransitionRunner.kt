/*
 * Runs the closing step of a job based on how it was navigated to. It waits a delay chosen by
 * transition type, then finalizes the focus overlay for any transition that is not internal.
 * Finally it tells the manager to leave transition mode; overlay errors are logged and swallowed.
 */
package com.talvinex.hegemonlauncher.jobs

import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

/**
 * Manages job transitions with appropriate delays.
 */
internal class JobTransitionRunner(
    private val transitionType: UnifiedJobManager.TransitionType,
    private val manager: UnifiedJobManager,
    private val job: Job,
) {
    /**
     * Runs the job transition with appropriate delay.
     */
    suspend fun run() {
        // Each type maps to a fixed wait: 0 ms for the internal homescreen, 200 ms for external
        // navigation and 150 ms for unknown. For example, EXTERNAL_NAVIGATION suspends 200 ms
        // before the overlay is touched.
        val delayMs =
            when (transitionType) {
                UnifiedJobManager.TransitionType.INTERNAL_HOMESCREEN -> 0L
                UnifiedJobManager.TransitionType.EXTERNAL_NAVIGATION -> 200L
                UnifiedJobManager.TransitionType.UNKNOWN -> 150L
            }

        delay(delayMs)

        when (transitionType) {
            UnifiedJobManager.TransitionType.INTERNAL_HOMESCREEN -> {
                AppLogger.d(manager.tag, "TRANSITION: Internal screen - transparent execution")
            }
            // The overlay is cleared before endAnimation, and an exception from either is caught
            // here so it cannot stop the exit below.
            UnifiedJobManager.TransitionType.EXTERNAL_NAVIGATION -> {
                try {
                    val overlayManager = FocusOverlayManager.getInstance()
                    overlayManager.clear()
                    overlayManager.endAnimation()
                    AppLogger.d(manager.tag, "TRANSITION: External navigation - overlay cleared + end animation")
                } catch (e: Exception) {
                    AppLogger.e(manager.tag, "TRANSITION: Overlay finalization failed - ${e.message}")
                }
            }
            // Unknown transitions get the same overlay finalization as external navigation, just
            // after the shorter 150 ms wait.
            UnifiedJobManager.TransitionType.UNKNOWN -> {
                try {
                    val overlayManager = FocusOverlayManager.getInstance()
                    overlayManager.clear()
                    overlayManager.endAnimation()
                    AppLogger.d(manager.tag, "TRANSITION: Unknown transition - overlay cleared + end animation")
                } catch (e: Exception) {
                    AppLogger.e(manager.tag, "TRANSITION: Overlay finalization failed - ${e.message}")
                }
            }
        }

        // This is reached after each branch, including a logged overlay failure, so transition
        // mode still ends.
        manager.exitTransitionMode()
        AppLogger.d(manager.tag, "TRANSITION: Completed job in $transitionType")
    }
}
