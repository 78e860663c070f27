package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.foundation.ScrollState

/**
 * Smoothly scrolls the row to [targetPosition].
 *
 * Uses [MovieRowScrollHelper.animateScrollToItem].
 *
 * @param scrollState Scroll state of the row container.
 * @param targetPosition Target scroll position.
 *
 * @see scrollToItem for immediate (non-animated) scrolling
 */
suspend fun scrollToItemWithAnimation(
    scrollState: ScrollState,
    targetPosition: Int
) {
    // Failures are logged inside animateScrollToItem and never propagate to the caller.
    MovieRowScrollHelper.animateScrollToItem(scrollState, targetPosition)
}
