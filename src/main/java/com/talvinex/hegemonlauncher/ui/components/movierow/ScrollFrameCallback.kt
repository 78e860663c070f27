/*
 * Advances a continuous row scroll by one frame: the Ref holders keep the start time, the previous
 * frame time and a fractional item position across calls, and each call turns the elapsed time
 * into item units, moves that position and scrolls the list toward it.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.lazy.LazyListState
import kotlin.jvm.internal.Ref

/** Per-frame step of the continuous row scroll; speed ramps up from the start to the max items per second. */
internal class ScrollFrameCallback(
    val frameStart: Ref.LongRef,
    val lastFrame: Ref.LongRef,
    val damping: Float,
    val offset: Ref.FloatRef,
    val speed: Int?,
    val tuning: Float,
    val rowState: LazyListState,
    val scrollAnimator: ScrollScope,
) : Function1<Long, Unit> {
override fun invoke(p1: Long) {
        val frameTime = p1
        // A zero time counts as unset, so the first frame only records times and scrolls nothing.
        if (frameStart.element == 0L) frameStart.element = frameTime
        val previousFrame = lastFrame.element
        if (previousFrame != 0L) {
            // Frame gaps longer than damping seconds are cut to damping, so a stalled frame cannot
            // cause one large jump.
            val currentDt = ((frameTime - previousFrame) / 1E9f).coerceAtMost(damping)
            val elapsed = (frameTime - frameStart.element) / 1E9f
            val startSpeed = ScrollTuning.startItemsPerSec
            val speedRange = ScrollTuning.maxItemsPerSec - startSpeed
            val currentSpeed = (elapsed / ScrollTuning.rampSeconds).coerceIn(0f, 1f) * speedRange + startSpeed
            // speed must be non-null here, since !! throws otherwise; it multiplies the advance,
            // so its sign sets direction.
            offset.element = (speed!! * currentSpeed * currentDt + offset.element)
                .coerceIn(0f, maxScrollIndex(rowState).toFloat())
            val stepSize = currentSpeed * tuning * currentDt
            val itemIndex = offset.element.toInt().coerceIn(0, maxScrollIndex(rowState))
            val itemFraction = offset.element - itemIndex
            val item = rowState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == itemIndex }
            if (item != null) {
                // With the target item visible, the scroll is its offset plus the fraction times
                // tuning, clamped to 2.5 frame steps or 0.12 times tuning, whichever is larger.
                val maxStep = maxOf(stepSize * 2.5f, 0.12f * tuning)
                scrollAnimator.scrollBy((itemFraction * tuning + item.offset).coerceIn(-maxStep, maxStep))
            } else {
                scrollAnimator.scrollBy(speed * stepSize)
            }
        }
        lastFrame.element = frameTime
}
}

/** The highest item index the continuous scroll may reach: the row's last item. */
private fun maxScrollIndex(state: LazyListState): Int = (state.layoutInfo.totalItemsCount - 1).coerceAtLeast(0)
