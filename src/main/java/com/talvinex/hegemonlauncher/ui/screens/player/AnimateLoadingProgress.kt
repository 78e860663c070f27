/*
 * Fills the progress state from 0 to 1 over about two seconds while loading, then calls the
 * completion callback.
 */
package com.talvinex.hegemonlauncher.ui.screens.player

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun animateLoadingProgress(
    isLoading: Boolean,
    onLoadingComplete: () -> Unit,
    loadingProgress: MutableState<Float>
) {
    if (!isLoading) return

    loadingProgress.value = 0f
    val totalDuration = 2000L
    val steps = 40
    // 2000 / 40 gives 50 ms per step, so each step raises progress by 0.025.
    val stepDuration = totalDuration / steps

    for (i in 1..steps) {
        delay(stepDuration)
        loadingProgress.value = i / steps.toFloat()
    }

    onLoadingComplete()
}
