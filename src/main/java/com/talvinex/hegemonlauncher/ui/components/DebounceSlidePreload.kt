/*
 * Copies the current slide index into the debounced index and, while focus is inside the
 * spotlight, preloads images for that slide. With the auto-cycle running, the copy happens at once
 * and preloadCount is 1. Otherwise the code first waits 120 ms, resets slideDirection, and uses
 * preloadCount 2.
 */
package com.talvinex.hegemonlauncher.ui.components

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.imagepreloader.ImagePreloader
import com.talvinex.hegemonlauncher.jobs.animation.SpotlightAutoCycleJob
import com.talvinex.hegemonlauncher.jobs.animation.SpotlightImagePreloadJob
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightFocusIds
import kotlinx.coroutines.delay

private suspend fun debounceSlidePreload(
    autoCycleJob: SpotlightAutoCycleJob,
    imagePreloadJob: SpotlightImagePreloadJob,
    context: Context,
    movies: List<Movie>,
    currentSlideIndex: MutableState<Int>,
    debouncedSlideIndex: MutableState<Int>,
    slideDirection: MutableState<Int>
) {
    val isCycleRunning = autoCycleJob.isRunning()
    var focusedId: String? = null
    // If reading the focus throws, focusedId stays null and that null is passed to
    // isSpotlightFocusId.
    try { focusedId = TVFocusManager.getInstance().getCurrentFocusedId() } catch (_: Throwable) {}
    val inSpotlight = SpotlightFocusIds.isSpotlightFocusId(focusedId)

    // Outside the spotlight only the index is updated; no images are preloaded.
    if (!inSpotlight) {
        if (isCycleRunning) {
            debouncedSlideIndex.value = currentSlideIndex.value
            return
        } else {
            // Delay is a suspension point, so cancelling this coroutine during the wait leaves
            // both states unwritten.
            delay(120)
            debouncedSlideIndex.value = currentSlideIndex.value
            // SlideDirection is reset to 0 only on the delayed paths; the running-cycle paths
            // leave it unchanged.
            slideDirection.value = 0
            return
        }
    }

    if (isCycleRunning) {
        debouncedSlideIndex.value = currentSlideIndex.value
        // Any error from the preloader is swallowed, so the debounced index set above still
        // stands.
        try {
            if (ImagePreloader.isInitialized()) {
                // An index past the end of movies returns without preloading, though the debounced
                // index is already updated.
                val m = movies.getOrNull(currentSlideIndex.value) ?: return
                imagePreloadJob.preloadImagesForMovie(
                    context,
                    m,
                    movies,
                    currentSlideIndex.value,
                    preloadCount = 1
                )
            }
        } catch (_: Throwable) {}
        return
    }

    delay(120)
    debouncedSlideIndex.value = currentSlideIndex.value
    slideDirection.value = 0
    try {
        if (ImagePreloader.isInitialized()) {
            val m = movies.getOrNull(currentSlideIndex.value) ?: return
            imagePreloadJob.preloadImagesForMovie(
                context,
                m,
                movies,
                currentSlideIndex.value,
                preloadCount = 2
            )
        }
    } catch (_: Throwable) {}
}
