/*
 * Passes the current focus animation states to an optional callback, then writes a debug log line
 * showing whether the morph, resize and fly animations are active.
 */
package com.talvinex.hegemonlauncher.ui.components.focusoverlay

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.util.AppLogger

private const val TAG = "FocusOverlayIntegrationHelpers"

/**
 * Report animation status to callback and log
 */
private suspend fun reportAnimationStatus(
    onAnimationStatusChanged: ((FocusAnimationStates) -> Unit)?,
    animationStates: State<FocusAnimationStates>
) {
    // Report status
    onAnimationStatusChanged?.invoke(animationStates.value)
    
// The log line is written even when no callback is given, because only the invoke above is guarded
// by the null check.
AppLogger.d(
        TAG, "Animation status updated: " +
                "morphing=${animationStates.value.isMorphAnimationActive}, " +
                "resize=${animationStates.value.isResizeAnimationActive}, " +
                "fly=${animationStates.value.isFlyAnimationActive}"
    )
}
