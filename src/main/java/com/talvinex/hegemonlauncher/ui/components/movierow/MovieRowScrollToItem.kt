package com.talvinex.hegemonlauncher.ui.components.movierow

import com.talvinex.hegemonlauncher.util.AppLogger
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy
import kotlin.coroutines.cancellation.CancellationException

/**
 * Scrolls the row without animation by the distance between its current scroll value
 * and [targetPosition]. Failures are logged.
 *
 * @param scrollState Scroll state of the row container.
 * @param targetPosition Target scroll position.
 *
 * @see scrollToItemWithAnimation for smooth animated scrolling
 */
suspend fun scrollToItem(
    scrollState: ScrollState,
    targetPosition: Int
) {
    try {
        // The offset is relative to the current value. For example, target 500 from value 320
        // gives 180, and a target behind gives a negative offset.
        val targetOffset = targetPosition - scrollState.value

        scrollState.animateScrollBy(targetOffset.toFloat())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        AppLogger.e("MovieRow-Debug", "scrollToItem failed: ${e.message}")
    }
}
