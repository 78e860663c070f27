/*
 * Builds a ContentItem from a focused Movie and publishes it to the spotlight machine after a
 * staged wait. The stages are a best-effort image preload, up to 2 s of polling for running
 * content jobs, and then the configured send delay. Cancellation is checked between stages so a
 * superseded send stops before publishing. Cancellation is rethrown, while any other failure is
 * logged and ends the send quietly.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import com.talvinex.hegemonlauncher.imagepreloader.OptimizedImagePreloader
import com.talvinex.hegemonlauncher.jobs.UnifiedJobManager
import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightMachine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.sendSpotlightState(
    movie: Movie,
    resolvedRowName: String?,
    spotlightSendDelayMs: Long,
    spotlightMachine: SpotlightMachine<ContentItem>,
    publishSpotlightState: () -> Unit
) {
    try {
        // A null or empty row name falls back to the string form of the movie's source.
        val rowNameForNotification = resolvedRowName.orEmpty().ifEmpty {
            movie.source.toString()
        }

        // Any source other than the four listed is reported as TMDB.
        val contentSource = when (movie.source) {
            MovieSource.TMDB -> ContentSource.TMDB
            MovieSource.TRAKT -> ContentSource.TRAKT
            MovieSource.YOUTUBE -> ContentSource.YOUTUBE
            MovieSource.ANDROID_CHANNEL -> ContentSource.ANDROID_CHANNEL
            else -> ContentSource.TMDB
        }

        // The arguments are positional, so their order must match ContentItem's parameters. For
        // YouTube, the video key goes only into the later slot and the earlier slot is blank;
        // other sources do the reverse.
        val contentItem = ContentItem(
            movie.id,
            movie.title,
            movie.name,
            movie.overview,
            movie.description,
            if (movie.source == MovieSource.YOUTUBE) "" else movie.videoKey,
            movie.rating.toFloat(),
            contentSource,
            rowNameForNotification,
            if (movie.source == MovieSource.YOUTUBE &&
                movie.videoKey.isNotBlank()
            ) movie.videoKey else "",
            movie.isTvShow,
            movie.progress,
            movie.releaseYear,
            movie.runtimeMinutes,
            movie.genres,
            movie.posterUrl,
            movie.backdropUrl,
            movie.channelName,
            movie.popularity,
            movie.voteCount,
            movie.viewCount
        )

        logTrace(
            "SPOTLIGHT_LIFECYCLE",
            "send: START movie=${movie.title} id=${movie.id} delayMs=$spotlightSendDelayMs"
        )

        // A preload failure is only logged so that the spotlight is still sent without warmed
        // images.
        try {
            val moviesToPreload = listOf(movie)
            OptimizedImagePreloader.preloadSpotlightImagesOptimized(moviesToPreload)
        } catch (e: Exception) {
            logDebug(
                "SPOTLIGHT_PRELOAD",
                "Failed to preload spotlight images: ${e.message}"
            )
        }

        ensureActive()
        // Give running content jobs up to 2 s to finish before the spotlight is sent.
        var preEnqueueContentWaitMs = 0L
        try {
            // The loop polls every 50 ms for at most 40 slices. For example, if loading stops at
            // 120 ms, the loop exits at 150 ms and publishing follows after 150 ms plus
            // spotlightSendDelayMs.
            while (UnifiedJobManager.getInstance().isContentLoading() &&
                preEnqueueContentWaitMs < 2000L
            ) {
                ensureActive()
                val slice = 50L
                delay(slice)
                preEnqueueContentWaitMs += slice
            }
            // Loading is checked again because the loop may have ended on the 2000 ms cap rather
            // than on completion.
            if (UnifiedJobManager.getInstance().isContentLoading()) {
                logTrace("SPOTLIGHT_TIMING", "send: contentWait timeout elapsedMs=$preEnqueueContentWaitMs")
            } else {
                logTrace("SPOTLIGHT_TIMING", "send: contentWait end elapsedMs=$preEnqueueContentWaitMs")
            }
        } catch (e: CancellationException) {
            logTrace("SPOTLIGHT_LIFECYCLE", "send: contentWait CANCELLED movie=${movie.title}")
            throw e
        }

        try {
            logTrace("SPOTLIGHT_LIFECYCLE", "send: delay START delayMs=$spotlightSendDelayMs")
            delay(spotlightSendDelayMs)
            ensureActive()
            logTrace("SPOTLIGHT_LIFECYCLE", "send: delay END movie=${movie.title}")
        } catch (e: CancellationException) {
            logTrace("SPOTLIGHT_LIFECYCLE", "send: delay CANCELLED movie=${movie.title}")
            throw e
        }

        // Publishing switches to the main dispatcher, so the machine and callback run on the UI
        // thread.
        withContext(Dispatchers.Main) {
            publishSpotlight(spotlightMachine, contentItem, publishSpotlightState)
        }

    } catch (e: CancellationException) {
        logTrace(
            "SPOTLIGHT_LIFECYCLE",
            "send: CANCELLED movie=${movie.title} id=${movie.id}"
        )
        // The exception is rethrown so cancellation propagates instead of reaching the generic
        // handler below.
        throw e
    } catch (e: Exception) {
        // Other failures are logged and not rethrown, so the caller sees a normal return.
        logError("SPOTLIGHT_PRELOAD", "Failed to send spotlight state: ${e.message}", e)
    }
}
