/*
 * Moves the spotlight carousel to the next slide, wrapping past the last one, through the
 * animation job's staged callbacks. It also offers the same step as a coroutine block.
 */
package com.talvinex.hegemonlauncher.ui.components

import com.talvinex.hegemonlauncher.jobs.animation.SpotlightCarouselAnimationJob
import com.talvinex.hegemonlauncher.model.Movie
import androidx.compose.runtime.MutableState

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
    // The modulo wraps the index, so with 4 movies, index 3 goes to 0.
    val nextIndex = (currentSlideIndex.value + 1) % movies.size
    // The index changes only in onSlideChange, between hiding and showing the text, so the new
    // slide's text appears after the switch. isAnimating is cleared only when the job calls
    // onComplete.
    job.executeSlideTransition(
        onTextHide = { textVisible.value = false },
        onImageHide = {},
        onSlideChange = { currentSlideIndex.value = nextIndex },
        onImageShow = {},
        onTextShow = { textVisible.value = true },
        onComplete = { isAnimating.value = false },
    )
}

/** [advanceSpotlightSlide] as a coroutine block, for the Java slide actions that launch it. */
fun slideAdvanceBlock(
    job: SpotlightCarouselAnimationJob,
    movies: List<Movie>,
    currentSlideIndex: MutableState<Int>,
    textVisible: MutableState<Boolean>,
    imageVisible: MutableState<Boolean>,
    isAnimating: MutableState<Boolean>,
): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    advanceSpotlightSlide(job, movies, currentSlideIndex, textVisible, imageVisible, isAnimating)
}
