/*
 * Moves the spotlight carousel forward one slide by giving a transition job callbacks that write
 * Compose state. The text is hidden, the index moves to the next movie, the text is shown again,
 * and the animating flag is cleared at the end.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.jobs.animation.SpotlightCarouselAnimationJob
import com.talvinex.hegemonlauncher.model.Movie

/**
 * Needs a non-empty movies list, because its size is the divisor; for example, index 4 of 5 wraps
 * to 0. The image hide and show callbacks do nothing.
 */
private fun animationTriggerCoroutine(animationJob: SpotlightCarouselAnimationJob, movies: List<Movie>, currentSlideIndexState: MutableState<Int>, textVisibleState: MutableState<Boolean>, imageVisibleState: MutableState<Boolean>, isAnimatingState: MutableState<Boolean>) {
    // The index is read once here, so nextIndex is fixed before any callback changes the state.
    val currentIndex: Int = currentSlideIndexState.value
    val setTextVisible: (Boolean) -> Unit = { visible ->
        textVisibleState.value = visible
    }
    val updateSlideIndex: (Int) -> Unit = { index ->
        currentSlideIndexState.value = index
    }
    val setAnimating: (Boolean) -> Unit = { animating ->
        isAnimatingState.value = animating
    }
    // Cleared only by onComplete; if the job never calls it, the flag stays true.
    setAnimating(true)

    // Calculate next index (with wraparound)
    val nextIndex: Int = (currentIndex + 1) % movies.size

    // Execute animation job with callbacks
    animationJob.executeSlideTransition(onTextHide = { setTextVisible(false) }, onImageHide = { }, onSlideChange = { updateSlideIndex(nextIndex) }, onImageShow = { }, onTextShow = { setTextVisible(true) }, onComplete = { setAnimating(false) })
}
