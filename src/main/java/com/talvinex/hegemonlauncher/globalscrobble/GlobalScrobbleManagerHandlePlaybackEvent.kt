/*
 * Turns a media-session playback state for one app package into scrobble calls for the episode
 * and/or movie that ScreenContentCache holds for that package. It does nothing when scrobbling is
 * disabled or nothing is cached. If both an episode and a movie are cached, the episode is handled
 * first and then the movie. Coroutine cancellation is passed on, and any other failure is logged.
 */
package com.talvinex.hegemonlauncher.globalscrobble

import android.media.session.PlaybackState
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.coroutines.cancellation.CancellationException
import com.talvinex.hegemonlauncher.service.traktservice.ScrobbleAction

internal suspend fun GlobalScrobbleManager.handlePlaybackEvent(
    playbackState: Int,
    totalDuration: Long,
    currentPosition: Long,
    packageName: String,
    mediaTitle: String
) {
    try {
        val progress = if (totalDuration > 0) (currentPosition.toFloat() / totalDuration) * 100f else 0f

        // The check runs before any cache lookup, so a disabled setting skips all work.
        if (!isScrobbleEnabled()) return

        val cachedEpisode = ScreenContentCache.getEpisode(packageName)
        val cachedMovie = ScreenContentCache.getMovie(packageName)

        // Nothing is known about what is on screen for this package, so there is nothing to
        // scrobble.
        if (cachedEpisode == null && cachedMovie == null) return

        // Handle episode scrobbling
        if (cachedEpisode != null) {
            // STOPPED maps to STOP, PAUSED to PAUSE and PLAYING to START. Any other state, such as
            // buffering, gives null and sends nothing.
            val action = when (playbackState) {
                PlaybackState.STATE_STOPPED -> ScrobbleAction.STOP
                PlaybackState.STATE_PAUSED -> ScrobbleAction.PAUSE
                PlaybackState.STATE_PLAYING -> ScrobbleAction.START
                else -> null
            }
            action?.let { handleScrobbleAction(currentPosition, totalDuration, cachedEpisode, it, packageName) }
        }

        // Handle movie scrobbling
        if (cachedMovie != null) {
            val action = when (playbackState) {
                PlaybackState.STATE_STOPPED -> ScrobbleAction.STOP
                PlaybackState.STATE_PAUSED -> ScrobbleAction.PAUSE
                PlaybackState.STATE_PLAYING -> ScrobbleAction.START
                else -> null
            }
            // Movies go through handleMovieScrobbleAction with the same mapped action.
            action?.let { handleMovieScrobbleAction(currentPosition, totalDuration, cachedMovie, it, packageName) }
        }
    } catch (e: CancellationException) {
        // Rethrowing stops the general catch below from swallowing coroutine cancellation.
        throw e
    } catch (e: Exception) {
        val errorMessage = e.message
        // Other failures are only logged, so the caller never sees an exception from here.
        AppLogger.e("GlobalScrobbleManager", "Scrobble failed for $packageName: $errorMessage", e)
    }
}
