package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayManager
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlin.math.abs

/** Await a single frame of the composition's frame clock (suspending). */
private suspend fun awaitFrame() {
    withFrameNanos { }
}

/**
 * Scrolls the row so that item [finalIdx] lines up with the start of the
 * row, then requests TV focus on its card, retrying every three frames
 * up to eight times. When the card ends up focused,
 * [lastContinuousFocusedIndex] is cleared; in any case the focus overlay
 * animation is ended afterwards.
 */
internal suspend fun focusRowItem(
    rowPrefix: String,
    rowIndex: Int,
    finalIdx: Int,
    lastContinuousFocusedIndex: MutableState<Int?>,
    lazyRowState: LazyListState,
    fastScrollAnimSpec: AnimationSpec<Float>,
) {
    // Let two frames pass before reading the layout.
    awaitFrame()
    awaitFrame()

    // Up to three attempts to bring the target item's offset to zero.
    for (i in 0 until 3) {
        // If the target is not laid out yet, this attempt is used up without scrolling.
        val info = lazyRowState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == finalIdx } ?: continue
        val offset = info.offset
        // An offset within one pixel counts as aligned.
        if (abs(offset) <= 1) continue
        try {
            // Scrolling by the item's offset moves its start to the row start; an offset of 240
            // scrolls 240 px forward.
            lazyRowState.animateScrollBy(offset.toFloat(), fastScrollAnimSpec)
        } catch (_: Throwable) {
        }
    }

    // For example, prefix "top", row 2 and index 5 give "top_2_item_5".
    val targetCardId = "${rowPrefix}_${rowIndex}_item_$finalIdx"
    try {
        TVFocusManager.getInstance().requestFocusNow(targetCardId)
    } catch (_: Throwable) {
    }

    // Retry the focus request every three frames, at most eight times,
    // until the card reports as focused.
    val settledByFrame = { TVFocusManager.getInstance().getCurrentFocusedId() == targetCardId }
    // The retries wait at most 24 frames (8 attempts × 3 frames).
    if (!settledByFrame()) {
        var attempt = 0
        while (attempt < 8) {
            awaitFrame()
            awaitFrame()
            awaitFrame()

            try {
                TVFocusManager.getInstance().requestFocusNow(targetCardId)
            } catch (_: Throwable) {
            }

            attempt++
            if (settledByFrame()) break
        }
    }

    // The remembered index is only dropped once focus actually landed.
    if (settledByFrame()) {
        lastContinuousFocusedIndex.value = null
    }
    try {
        // This runs whether or not focus landed.
        FocusOverlayManager.getInstance().endAnimation()
    } catch (_: Throwable) {
    }
}
