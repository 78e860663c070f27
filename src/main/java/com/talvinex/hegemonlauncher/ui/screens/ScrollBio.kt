package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.runtime.MutableState

// Scrolls the bio by at least 120px, or 35% of the visible viewport if larger.
internal suspend fun scrollBio(
    overlayScrollState: ScrollState,
    direction: Int,
    bioViewportPx: MutableState<Int>
) {
    try {
        val base = 120f
        // Example: a 600px viewport gives 210px per step, while a 200px one stays at the 120px
        // floor.
        val step = maxOf(base, bioViewportPx.value * 0.35f)
        overlayScrollState.animateScrollBy(direction * step, animationSpec = tween(160))
    } catch (e: kotlinx.coroutines.CancellationException) {
        // Cancellation is rethrown so the coroutine still cancels; other failures just end the
        // scroll.
        throw e
    } catch (t: Exception) {
        t.message
    }
}
