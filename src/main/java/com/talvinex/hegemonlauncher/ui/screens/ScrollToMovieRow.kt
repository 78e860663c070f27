/*
 * Scrolls a LazyColumn so the item at an index sits topOffsetPx below the viewport top. It
 * animates when the item is laid out and jumps otherwise.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.math.abs

internal class ScrollToMovieRow(
    private val lazyListState: LazyListState,
    private val topOffsetPx: Float
) : suspend (Int) -> Unit {
    override suspend fun invoke(index: Int) {
        try {
            val movieRowItem = lazyListState.layoutInfo.visibleItemsInfo.find { it.index == index }

            if (movieRowItem != null) {
                val itemTopInViewport = movieRowItem.offset.toFloat()
                // Example: an item at offset 500 with topOffsetPx 120 gives a delta of 380, so the
                // list scrolls forward 380px over 320ms.
                val delta = itemTopInViewport - topOffsetPx

                if (abs(delta) > 1f) {
                    lazyListState.animateScrollBy(
                        delta,
                        androidx.compose.animation.core.tween(durationMillis = 320)
                    )
                }
            } else {
                // An off-screen item has no offset to measure, so the list jumps straight to it
                // instead of animating.
                lazyListState.scrollToItem(index, -topOffsetPx.toInt())
            }
        } catch (e: Exception) {
            AppLogger.d("TVScroll", "Failed scroll for row $index: ${e.message}")
        }
    }
}
