/*
 * Decides whether the spotlight carousel should cycle on its own, then starts or stops the
 * auto-cycle job. Cycling needs auto-cycle on, more than one movie and normal mode, and it must
 * not be expanded, initializing or showing selected content. The job gets the focus and animation
 * flows, and each of its ticks launches a coroutine in the given scope that calls
 * advanceSpotlightSlide. That call shares the slide index, visibility and animating states with
 * the caller.
 */
package com.talvinex.hegemonlauncher.ui.components

import kotlinx.coroutines.flow.MutableStateFlow
import com.talvinex.hegemonlauncher.jobs.animation.SpotlightAutoCycleJob
import com.talvinex.hegemonlauncher.jobs.animation.SpotlightCarouselAnimationJob
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun startSpotlightCycle(
    autoCycle: Boolean,
    movies: List<Movie>,
    isSpotlightInNormalMode: Boolean,
    autoCycleJob: SpotlightAutoCycleJob,
    hasFocusFlow: MutableStateFlow<Boolean>,
    isAnimatingFlow: MutableStateFlow<Boolean>,
    isExpanded: MutableState<Boolean>,
    isInitializing: MutableState<Boolean>,
    showingSelectedContent: MutableState<Boolean>,
    hasFocus: State<Boolean>,
    currentCycleTime: State<Long>,
    coroutineScope: CoroutineScope,
    isAnimating: MutableState<Boolean>,
    animationJob: SpotlightCarouselAnimationJob,
    currentSlideIndex: MutableState<Int>,
    textVisible: MutableState<Boolean>,
    imageVisible: MutableState<Boolean>,
) {
    // The count is zero when autoCycle is false, so the single movieCount > 1 test covers both the
    // flag and the list size. For example, autoCycle false with 5 movies gives 0 and the cycle
    // stops.
    val movieCount = if (autoCycle) movies.size else 0
    val shouldAutoCycle = movieCount > 1 &&
        !isExpanded.value &&
        !isInitializing.value &&
        !showingSelectedContent.value &&
        isSpotlightInNormalMode

    AppLogger.d(
        SpotlightTag,
        "Auto-cycle check: movies=${movies.size}, hasFocus=${hasFocus.value}, " +
            "isExpanded=${isExpanded.value}, " +
            "isInitializing=${isInitializing.value}, " +
            "showingSelectedContent=${showingSelectedContent.value}",
    )

    if (shouldAutoCycle) {
        // The cycle time and movie count are read once at this call, while the focus and animation
        // states are passed as flows.
        autoCycleJob.startAutoCycle(
            cycleTimeSeconds = currentCycleTime.value,
            hasFocusFlow = hasFocusFlow,
            isAnimatingFlow = isAnimatingFlow,
            moviesCount = movies.size,
            onNextSlide = {
                coroutineScope.launch {
                    // The advance runs in a launched coroutine, so the tick callback returns at
                    // once; it uses the movies list captured by this call.
                    advanceSpotlightSlide(
                        job = animationJob,
                        movies = movies,
                        currentSlideIndex = currentSlideIndex,
                        textVisible = textVisible,
                        imageVisible = imageVisible,
                        isAnimating = isAnimating,
                    )
                }
            },
        )
    } else {
        // Any failed condition stops a running cycle, such as a single movie or an expanded
        // spotlight.
        autoCycleJob.stopAutoCycle()
    }
}
