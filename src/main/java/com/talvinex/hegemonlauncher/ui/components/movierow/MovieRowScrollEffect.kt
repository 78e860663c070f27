package com.talvinex.hegemonlauncher.ui.components.movierow

import android.content.Context
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayManager
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Continuous D-pad scrolling for a movie row, driven by the focus manager's
 * continuous-scroll direction while the row is focused.
 */
internal suspend fun movieRowScrollEffect(
    isRowFocused: Boolean,
    isContinuousScrollActive: MutableState<Boolean>,
    lastContinuousFocusedIndex: MutableState<Int?>,
    pendingViewportIndex: MutableState<Int?>,
    cardWidthPx: Int,
    itemSpacingPx: Int,
    lazyRowState: LazyListState,
    focusedItemIndexFromState: Int,
    rowFocusInfo: State<Pair<String?, Int>>,
    rowPrefix: String,
    rowIndex: Int,
    fastScrollAnimSpec: AnimationSpec<Float>,
    context: Context,
    coroutineScope: CoroutineScope
) {
    // An unfocused row never collects directions.
    if (!isRowFocused) {
        isContinuousScrollActive.value = false
        return
    }

    try {
        TVFocusManager.getInstance().continuousScrollDirection.collectLatest { direction ->
            movieRowContinuousScroll(
                direction,
                isContinuousScrollActive,
                lastContinuousFocusedIndex,
                pendingViewportIndex,
                cardWidthPx,
                itemSpacingPx,
                lazyRowState,
                focusedItemIndexFromState,
                rowFocusInfo,
                rowPrefix,
                rowIndex,
                fastScrollAnimSpec,
                context,
                coroutineScope
            )
        }
    } finally {
        // Ensure flag is reset when row loses focus or scope cancelled
        isContinuousScrollActive.value = false
        // Safety net: always resume position reporting when scroll effect ends
        try {
            // Each call has its own catch so a failure in one never skips the other.
            FocusOverlayManager.getInstance().resumePositionReporting()
        } catch (e: Throwable) {
            // Ignore
        }
        // Safety net: ensure animation is ended when scroll effect ends
        try {
            FocusOverlayManager.getInstance().endAnimation()
        } catch (e: Throwable) {
            // Ignore
        }
    }
}

/**
 * Returns 0 rather than -1 for an empty row, so the coerceIn ranges below stay valid.
 */
private fun LazyListState.lastItemIndex(): Int = (layoutInfo.totalItemsCount - 1).coerceAtLeast(0)

/**
 * Ends a continuous scroll on [index]: slides the card to the row start with [animSpec] (or jumps
 * when it is off screen) and hands focus to it.
 */
private suspend fun movieRowScrollTo(
    rowPrefix: String,
    rowIndex: Int,
    index: Int,
    lastContinuousFocusedIndex: MutableState<Int?>,
    lazyRowState: LazyListState,
    animSpec: AnimationSpec<Float>,
) {
    val visible = lazyRowState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
    if (visible != null) lazyRowState.animateScrollBy(visible.offset.toFloat(), animSpec)
    else lazyRowState.scrollToItem(index)
    lastContinuousFocusedIndex.value = index
    TVFocusManager.getInstance().requestFocusNow("${rowPrefix}_${rowIndex}_item_$index")
}

/**
 * Handles one continuous-scroll direction value. A null direction snaps the row to
 * the last focused item; a non-null direction scrolls the row frame by frame,
 * tracking a fractional item position, until the effect scope is no longer active.
 */
private suspend fun movieRowContinuousScroll(
    direction: Int?,
    isContinuousScrollActive: MutableState<Boolean>,
    lastContinuousFocusedIndex: MutableState<Int?>,
    pendingViewportIndex: MutableState<Int?>,
    cardWidthPx: Int,
    itemSpacingPx: Int,
    lazyRowState: LazyListState,
    focusedItemIndexFromState: Int,
    rowFocusInfo: State<Pair<String?, Int>>,
    rowPrefix: String,
    rowIndex: Int,
    fastScrollAnimSpec: AnimationSpec<Float>,
    context: Context,
    coroutineScope: CoroutineScope
) {
    if (direction == null) {
        // Direction cleared: one reconciling snap to the focused item.
        if (!isContinuousScrollActive.value) return
        try {
            FocusOverlayManager.getInstance().resumePositionReporting()
        } catch (e: Throwable) {
            // Ignore
        }
        // Fallback order: last continuous index, then the row's reported index if non-negative,
        // then the state index.
        val roundedIndex =
            (
                lastContinuousFocusedIndex.value
                    ?: rowFocusInfo.value.second.takeIf { it >= 0 }
                    ?: focusedItemIndexFromState
                ).coerceIn(0, lazyRowState.lastItemIndex())
        pendingViewportIndex.value = roundedIndex
        isContinuousScrollActive.value = false
        // NonCancellable lets the snap finish even when collectLatest cancels this block for a
        // newer direction, so pendingViewportIndex is always cleared afterwards.
        withContext(NonCancellable) {
            movieRowScrollTo(
                rowPrefix,
                rowIndex,
                roundedIndex,
                lastContinuousFocusedIndex,
                lazyRowState,
                fastScrollAnimSpec
            )
        }
        pendingViewportIndex.value = null
        return
    }

    // Continuous scroll just became active: highlight travels with the content.
    isContinuousScrollActive.value = true
    try {
        FocusOverlayManager.getInstance().beginAnimation()
    } catch (e: Throwable) {
        // Ignore
    }
    try {
        FocusOverlayManager.getInstance().suspendPositionReporting()
    } catch (e: Throwable) {
        // Ignore
    }

    // Continuous-scroll position in item-index space; fractional between item crossings.
    var pos: Float =
        (
            lastContinuousFocusedIndex.value
                ?: rowFocusInfo.value.second.takeIf { it >= 0 }
                ?: focusedItemIndexFromState
            ).coerceIn(0, lazyRowState.lastItemIndex()).toFloat()
    // Seeded here so a null direction arriving right away snaps to this index.
    lastContinuousFocusedIndex.value = Math.round(pos).coerceIn(0, lazyRowState.lastItemIndex())
    // Reload scroll tuning in the background at continuous-scroll start.
    coroutineScope.launch(AppDispatchers.IO) {
        ScrollTuning.loadTuningFile(context)
    }
    // Pixels per item, e.g. a 300px card plus 20px spacing gives 320px, so half an item scrolls
    // 160px.
    val pitchPx: Float = (cardWidthPx + itemSpacingPx).toFloat()

    // Frame-delta clamped so a hitched frame can't jump the whole row in one beat.
    val maxDtSec = 1f / 45f
    // Frame time at which the hold started; 0 until the first frame.
    var holdStartNanos = 0L

    while (coroutineScope.isActive) {
        try {
            lazyRowState.scroll(MutatePriority.UserInput) {
                // Reset on each scroll attempt, so the first frame after an interruption moves
                // nothing, while holdStartNanos keeps the hold time for acceleration.
                var lastFrameNanos = 0L
                while (coroutineScope.isActive) {
                    withFrameNanos { frameTimeNanos ->
                        if (holdStartNanos == 0L) {
                            holdStartNanos = frameTimeNanos
                        }
                        // Capped at 1/45 s (about 22 ms), so a 100 ms stall advances only 22 ms
                        // worth.
                        val dtSec =
                            if (lastFrameNanos == 0L) {
                                0f
                            } else {
                                ((frameTimeNanos - lastFrameNanos) / 1_000_000_000f).coerceAtMost(maxDtSec)
                            }
                        lastFrameNanos = frameTimeNanos
                        val heldSec = (frameTimeNanos - holdStartNanos) / 1_000_000_000f

                        // Advance the fractional position and scroll by the matching pixel delta.
                        val lastIndex = lazyRowState.lastItemIndex().toFloat()
                        // Example: pos 3.0, direction 1, 10 items/s and dt 1/60 s give 3.1667,
                        // clamped to the row's ends.
                        val nextPos =
                            (pos + direction * ScrollTuning.itemsPerSecond(heldSec) * dtSec)
                                .coerceIn(0f, lastIndex)
                        // Taken from clamped positions, so at either end the delta is 0 and
                        // nothing scrolls past the row.
                        val deltaItems = nextPos - pos
                        pos = nextPos
                        scrollBy(deltaItems * pitchPx)
                    }
                    val focusedIndex = Math.round(pos).coerceIn(0, lazyRowState.lastItemIndex())
                    // Written only when the rounded index changes, not every frame.
                    if (lastContinuousFocusedIndex.value != focusedIndex) {
                        lastContinuousFocusedIndex.value = focusedIndex
                    }
                }
            }
        } catch (e: Throwable) {
            // Scroll interrupted; retried on the next frame while still active.
        }
        if (!coroutineScope.isActive) return
        // Waits one frame before retrying an interrupted scroll; once this collector is cancelled,
        // the wait throws and ends the loop.
        withFrameNanos { }
    }
}
