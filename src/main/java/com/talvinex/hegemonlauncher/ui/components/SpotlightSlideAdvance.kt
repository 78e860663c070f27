package com.talvinex.hegemonlauncher.ui.components

import com.talvinex.hegemonlauncher.jobs.animation.SpotlightCarouselAnimationJob
import com.talvinex.hegemonlauncher.model.Movie
import androidx.compose.runtime.MutableState

/**
 * Starts one slide transition and advances the carousel index by one, wrapping around at the end
 * of the list.
 */
fun advanceSpotlightSlide(
    job: SpotlightCarouselAnimationJob,
    movies: List<Movie>,
    currentSlideIndex: MutableState<Int>,
    textVisible: MutableState<Boolean>,
    imageVisible: MutableState<Boolean>,
    isAnimating: MutableState<Boolean>,
) {
    // Mark the carousel as animating before the transition starts
    isAnimating.value = true
    // Fixed before the transition starts. With 5 movies, index 4 gives 0. An empty list throws
    // ArithmeticException here.
    val nextIndex = (GetDefaultTabWithMinCalls(currentSlideIndex) + 1) % movies.size
    job.executeSlideTransition(
        onTextFadeOut = { textVisible.value = false },
        onImageSlideStart = {},
        onChangeSlide = { currentSlideIndex.value = nextIndex },
        onTextFadeIn = {},
        onSetTextVisible = { textVisible.value = true },
        onSetAnimating = { isAnimating.value = it },
    )
}
