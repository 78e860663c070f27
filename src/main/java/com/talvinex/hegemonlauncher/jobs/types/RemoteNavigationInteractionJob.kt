/*
 * Handles one remote-control key press: processInteraction maps the action and focus id to a
 * target id inside a Success message, and handleResult extracts that target for the completion
 * callback, or passes null for any other result. The action, focus id and callback are fields
 * shared by both methods and by label.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

/**
 * Example concrete implementation for remote control navigation.
 */
class RemoteNavigationInteractionJob : UserInteractionJob() {
    
    private val TAG = "RemoteNavigationInteractionJob"
    
    private lateinit var navigationAction: NavigationAction
    private lateinit var currentFocusId: String
    private lateinit var onNavigationComplete: (String?) -> Unit
    
    override suspend fun processInteraction(): InteractionResult {
        AppLogger.d(TAG, "Remote navigation: $navigationAction from focus: $currentFocusId")
        
        // Simulate navigation processing
        delay(30)
        
        // Each of the six actions adds a prefix to the focus id; UP from "tile3" gives
        // "focus_up_from_tile3", and CENTER gives "activate_tile3".
        val targetId = when (navigationAction) {
            NavigationAction.UP -> "focus_up_from_$currentFocusId"
            NavigationAction.DOWN -> "focus_down_from_$currentFocusId"
            NavigationAction.LEFT -> "focus_left_from_$currentFocusId"
            NavigationAction.RIGHT -> "focus_right_from_$currentFocusId"
            NavigationAction.CENTER -> "activate_$currentFocusId"
            NavigationAction.BACK -> "back_from_$currentFocusId"
        }
        
        AppLogger.d(TAG, "Navigation completed: $currentFocusId -> $targetId")
        
        return InteractionResult.Success("Navigation completed: $currentFocusId -> $targetId")
    }
    
    override fun handleResult(result: InteractionResult) {
        AppLogger.d(TAG, "Remote navigation processed: ${navigationAction}")
        // This parses the Success message that processInteraction builds: "Navigation completed:
        // tile3 -> focus_up_from_tile3" yields "focus_up_from_tile3", so both formats must change
        // together.
        if (result is InteractionResult.Success) {
            val message = result.message
            // Pass on only the target part after the arrow
            onNavigationComplete(message.substringAfter(" -> "))
        } else {
            onNavigationComplete(null)
        }
    }
    
    override val label get() = "RemoteNavigationInteraction(action=$navigationAction, from=$currentFocusId, fragment=$fragment)"
}
