/*
 * Finds the next episode of a series and, when smart detection is on, works out when the Up Next
 * prompt should appear, writing results into the given state holders. It stops early for movies,
 * missing IDs or when there is no next episode. Otherwise it publishes the next episode, reads the
 * current episode's runtime from the local database, waits briefly for the frame rate, and asks
 * SubtitleTimingDetector for a trigger time. A null upNextTriggerTimestamp means the credits-based
 * trigger is used.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

private const val TAG = "PlayerUI"

suspend fun resolveUpNextTriggerTime(
    isMovie: Boolean,
    imdbId: String,
    movieId: String,
    context: Context,
    season: Int,
    episode: Int,
    episodeImdbId: String,
    title: String,
    nextEpisodeInfo: MutableState<NextEpisodeInfo?>,
    upNextSmartDetection: State<Boolean>,
    videoFrameRate: MutableState<Float?>,
    upNextTriggerTimestamp: MutableState<Long?>
) {
    if (isMovie) return
    if (imdbId.isEmpty() || movieId.isEmpty()) {
        AppLogger.d(TAG, "Missing IDs, skipping Up Next lookup")
        return
    }
    val nextEp = EpisodeNavigationHelper(context).getNextEpisode(
        "tv_$movieId", season, episode,
    )
    if (nextEp == null) {
        AppLogger.d(TAG, "No next episode found")
        return
    }
    nextEpisodeInfo.value = nextEp
    AppLogger.d(TAG, "Next episode found")
    if (!upNextSmartDetection.value) {
        // With smart detection off, any earlier trigger is cleared so the credits-based trigger
        // applies.
        upNextTriggerTimestamp.value = null
        return
    }
    // A missing episode row, a null runtime or a database error leaves runtimeSeconds null, and
    // detection goes on without an expected runtime.
    val runtimeSeconds = try {
        val db = MovieDatabase.getDatabase(context)
        val seriesIdWithPrefix = movieId.removePrefix("tv_")
        withContext(Dispatchers.IO) {
            getEpisodeEntity(db, seriesIdWithPrefix, season, episode)
        }?.runtime
    } catch (e: Exception) {
        AppLogger.w(TAG, "Failed to fetch episode runtime: ${e.message}")
        null
    }
    AppLogger.d(TAG, "Detecting Up Next trigger time")
    try {
        val detector = SubtitleTimingDetector()
        // Wait up to 10 s for the video frame rate to become known
        val freshFrameRate = withTimeoutOrNull(10_000) {
            while (videoFrameRate.value == null) delay(250)
            videoFrameRate.value
        }
        val stremioId = episodeImdbId
        val triggerTime = detector.detectUpNextTriggerTime(
            imdbId = imdbId,
            episodeImdbId = stremioId,
            type = "series",
            seasonNumber = season,
            episodeNumber = episode,
            expectedTitle = title,
            expectedRuntime = runtimeSeconds,
            videoFrameRate = freshFrameRate,
        )
        if (triggerTime != null) {
            upNextTriggerTimestamp.value = triggerTime
            AppLogger.d(TAG, "Up Next trigger set to: $triggerTime (from subtitle)")
        } else {
            AppLogger.d(TAG, "No subtitle timing found, will use credits-based trigger")
            upNextTriggerTimestamp.value = null
        }
    } catch (e: Exception) {
        AppLogger.w(TAG, "Subtitle detection failed, will use credits-based trigger: ${e.message}")
        upNextTriggerTimestamp.value = null
    }
}
