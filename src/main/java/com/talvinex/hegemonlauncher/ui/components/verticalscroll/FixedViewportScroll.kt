/*
 * Two private helpers keep a caller-owned "element in viewport" index in step with a Compose
 * ScrollState, reading and writing it through lambdas. One recomputes the index and notifies only
 * on change. The other scrolls to an index in a coroutine, optionally pausing recalculation
 * meanwhile, then sets and reports that index directly.
 */
package com.talvinex.hegemonlauncher.ui.components.verticalscroll

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val TAG = "FixedViewportScroll"

/**
 * Helper function to report which item is currently in viewport
 */
private fun reportItemInViewport(
    debugMode: Boolean,
    itemHeightPx: Int,
    isRecalculationPaused: Boolean,
    elementInViewport: Int,
    determineElementInViewport: () -> Int,
    setElementInViewport: (Int) -> Unit,
    onItemInViewport: (Int) -> Unit,
) {
    // An unmeasured height or an active pause from scrollToItem skips recomputation entirely.
    if (itemHeightPx <= 0 || isRecalculationPaused) return
    
    val currentViewport = determineElementInViewport()
    // Notifying only on change keeps repeated scroll events over the same item from re-firing the
    // callback.
    if (currentViewport != elementInViewport) {
        setElementInViewport(currentViewport)
        if (debugMode) {
            AppLogger.d(TAG, "Item in viewport: $currentViewport")
        }
        // Report the change with the new value
        onItemInViewport(currentViewport)
    }
}

/**
 * Helper function to scroll to a specific item
 */
private fun scrollToItem(
    itemIndex: Int,
    itemHeightPx: Int,
    calculateScrollPosition: (Int) -> Int,
    scrollBehavior: ScrollBehavior,
    scrollAnimationSpec: AnimationSpec<Float>,
    scrollState: ScrollState,
    pauseRecalculationDuringScroll: Boolean,
    coroutineScope: CoroutineScope,
    onPauseRecalculation: (Boolean) -> Unit,
    onSetElementInViewport: (Int) -> Unit,
    onItemInViewport: (Int) -> Unit,
    debugMode: Boolean
) {
    // Returns before pausing recalculation, so a rejected index never leaves the pause flag set.
    if (itemIndex < 0 || itemHeightPx <= 0) return
    
    val targetScrollPosition = calculateScrollPosition(itemIndex)
    
    if (debugMode) {
        AppLogger.d(TAG, "Scrolling to item: $itemIndex with behavior: $scrollBehavior")
    }
    
    // Pause recalculation if configured
    if (pauseRecalculationDuringScroll) {
        onPauseRecalculation(true)
    }
    
    coroutineScope.launch {
        when (scrollBehavior) {
            ScrollBehavior.SMOOTH -> {
                scrollState.animateScrollTo(
                    value = targetScrollPosition,
                    animationSpec = scrollAnimationSpec
                )
                // Use the duration from the animation spec if available, otherwise use a default value
                val delayMillis = ((scrollAnimationSpec as? TweenSpec<*>)?.durationMillis ?: 300).toLong() + 50
                // A 500 ms tween waits 550 ms after animateScrollTo returns; any other spec type
                // waits 300 + 50 = 350 ms.
                delay(delayMillis)
            }
            ScrollBehavior.IMMEDIATE -> {
                // scrollBy is relative, so a value of 400 and a target of 1000 give a delta of
                // 600.
                val delta = targetScrollPosition - scrollState.value
                scrollState.scrollBy(delta.toFloat())
            }
        }
        
        // Resume recalculation
        if (pauseRecalculationDuringScroll) {
            onPauseRecalculation(false)
        }
        
        // Update state with the focused item and report it
        onSetElementInViewport(itemIndex)
        // The requested index is reported without comparing it to the previous one, so it fires
        // even when unchanged.
        onItemInViewport(itemIndex)
    }
}
