/*
 * For a movie with smart detection enabled and a non-empty id, works out the playback time at
 * which the up-next prompt should fire. It first improves the title, year and runtime from the
 * repository's movie detail, then waits for the player's frame rate before running
 * SubtitleTimingDetector. For movies, every path that ends without a detection sets both outputs
 * to null, so no stale values are left.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.repository.MovieRepository
import kotlinx.coroutines.withTimeout

// Drives EndingDetection for movies, populating postCreditInfo and upNextTriggerTimestamp.
internal suspend fun loadUpNextDetection(
    isMovie: Boolean,
    imdbId: String,
    context: Context,
    movieId: String,
    title: String,
    upNextSmartDetection: State<Boolean>,
    videoFrameRate: MutableState<Float?>,
    postCreditInfo: MutableState<PostCreditInfo?>,
    upNextTriggerTimestamp: MutableState<Long?>
) {
    // Non-movie content leaves both states untouched, while a movie with detection off or an empty
    // id has both cleared.
    if (!isMovie || !upNextSmartDetection.value || imdbId.length <= 0) {
        if (isMovie) {
            postCreditInfo.value = null
            upNextTriggerTimestamp.value = null
        }
        return
    }

    val movieRepository = MovieRepository(context)
    val movieDetail = try {
        movieRepository.getMovieDetail(movieId)
    } catch (e: Exception) {
        null
    }
    val preciseTitle = movieDetail?.movie?.title ?: title
    // The year comes from the first four characters of the release date, so "2019-05-03" gives
    // 2019, and a missing or non-numeric prefix gives null.
    val preciseYear = movieDetail?.movie?.releaseDate?.take(4)?.toIntOrNull()
    val runtime = movieDetail?.runtime

    try {
        val detector = SubtitleTimingDetector()
        // Waits up to 10 s for the player to report the frame rate.
        val frameRate = withTimeout(10000L) { awaitVideoFrameRate(videoFrameRate) }
        val detection = try {
            detector.detectEnding(imdbId, null, "movie", null, null, preciseTitle, runtime, frameRate, preciseYear)
        } catch (e: Exception) {
            null
        }

        postCreditInfo.value = detection?.postCredit
        // The prompt fires at the end of the post-credit segment when there is one, otherwise at
        // the end of the main content.
        upNextTriggerTimestamp.value = detection?.let { det ->
            det.postCredit?.postCreditEnd ?: det.mainContentEndMs
        }
    } catch (e: Exception) {
        // A frame-rate timeout also lands here, because TimeoutCancellationException is an
        // Exception.
        postCreditInfo.value = null
        upNextTriggerTimestamp.value = null
    }
}
