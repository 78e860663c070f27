/*
 * Gives outside code a callback that advances the carousel by one slide. The callback uses the
 * same guard and forward wraparound as the action bar. run only registers the callback and does
 * not suspend.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.model.Movie

internal class SpotlightCarouselNavigationRegistration(
    private val onRegisterNavigationCallback: (() -> Unit) -> Unit,
    private val currentMovies: State<List<Movie>>,
    private val currentSlideIndex: MutableState<Int>,
    private val isAnimating: MutableState<Boolean>,
    private val slideDirection: MutableState<Int>,
    private val textVisible: MutableState<Boolean>,
) {
    suspend fun run() {
        // The callback ignores calls when there are fewer than two slides or an animation is
        // running. Otherwise it wraps forward, so index 2 of 3 becomes 0.
        val callback: () -> Unit = {
            val count = currentMovies.value.size
            if (count > 1 && !isAnimating.value) {
                slideDirection.value = 1
                textVisible.value = false
                isAnimating.value = true
                currentSlideIndex.value = (currentSlideIndex.value + 1) % count
            }
        }
        // The callback is registered, not invoked. Slides move only when the receiver calls it.
        onRegisterNavigationCallback(callback)
    }
}
