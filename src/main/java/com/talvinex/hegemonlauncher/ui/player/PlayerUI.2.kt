package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.database.EpisodeDao
import com.talvinex.hegemonlauncher.database.MovieDao
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.traktservice.TraktPendingSyncManager
import com.talvinex.hegemonlauncher.slm.SmartListManager
import com.talvinex.hegemonlauncher.sync.LocalChangeNotifier
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Every 10 s, writes watch progress locally, then updates the Trakt in-progress list or queues it
 * for later; only a cancelled scope ends the loop.
 */
private suspend fun CoroutineScope.watchPlayback(
    viewModel: PlayerViewModel,
    hasMinimumPlaybackForPersist: () -> Boolean,
    exoPlayer: ExoPlayer,
    runtime: Int?,
    movieId: String,
    isPlayerReady: MutableState<Boolean>,
    hasPassedRuntimeValidation: MutableState<Boolean>,
    isMovie: Boolean,
    movieDao: MovieDao,
    context: Context,
    episodeDao: EpisodeDao,
    season: Int,
    episode: Int,
    traktService: TraktService,
    smartListManager: SmartListManager,
) {
    // -1 makes any position of 999 ms or more count as moved on the first report.
    var lastReportedPosition = -1L
    
    // Wait 10s before first check
    delay(10000)

    while (true) {
        // Until all gates pass, nothing is reported and the check repeats every 10 s.
        if (!isPlayerReady.value || !hasPassedRuntimeValidation.value
            || viewModel.isStreamAbandoned || !hasMinimumPlaybackForPersist()
        ) {
            delay(10000)
            continue
        }

        val currentPosition = exoPlayer.currentPosition
        // runtime is in minutes: 90 gives 5,400,000 ms. If the file runs longer than runtime, the
        // percent can pass 100.
        val totalDuration = if (runtime != null && runtime > 0) {
            runtime * 60 * 1000L
        } else {
            exoPlayer.duration
        }

        // Skips unknown or negative durations and reports nothing while paused, since the position
        // must move at least 1 s between reports.
        if (totalDuration > 0 && currentPosition > 0
            && abs(currentPosition - lastReportedPosition) >= 1000
        ) {
            // 45 min into a 90 min runtime is 50.0 (IN_PROGRESS); 76.5 min is 85.0 (WATCHED).
            val percentWatched = (currentPosition.toDouble() / totalDuration.toDouble()) * 100.0
            val status = when {
                percentWatched >= 85.0 -> "WATCHED"
                percentWatched > 0.0 -> "IN_PROGRESS"
                else -> "NOT_STARTED"
            }
            val now = System.currentTimeMillis()
            val cleanId = movieId.removePrefix("tv_")

            // Fire DB update in background — does NOT block the UI or the player
            launch(Dispatchers.IO) {
                try {
                    if (isMovie) {
                        movieDao.updateProgress(cleanId, percentWatched, status, now)
                        maintainLocalMovieWatchNext(
                            context = context,
                            movieTmdbId = cleanId,
                            progressPercent = percentWatched,
                            isWatched = percentWatched >= 85.0,
                            watchedAtMs = now,
                        )
                        AppLogger.d("PlayerUI", "Progress synced: id=$cleanId, percent=${String.format("%.2f", percentWatched)}%, status=$status")
                    } else {
                        episodeDao.updateProgressDetails(
                            movieTmdbId = cleanId,
                            season = season,
                            episode = episode,
                            progressPercent = percentWatched,
                            progressMs = currentPosition,
                            timestamp = now
                        )
                        AppLogger.d("PlayerUI", "Progress synced: id=$cleanId, percent=${String.format("%.2f", percentWatched)}%, status=$status")
                        maintainLocalTvWatchNext(
                            context = context,
                            tvShowTmdbId = movieId,
                            season = season,
                            episode = episode,
                            progressPercent = percentWatched,
                            isWatched = percentWatched >= 85.0,
                            watchedAtMs = now,
                        )
                    }

                    // Notify sync engine of the progress change (fire-and-forget)
                    try {
                        // A null notifier skips notifying; this inner catch keeps the database
                        // writes above from being reported as failed.
                        val notifier = LocalChangeNotifier.getInstance(context)
                        if (isMovie) {
                            notifier?.onMovieProgressChanged(movieId, percentWatched, status)
                        } else {
                            // Episode changes are sent only when cleanId parses as an Int.
                            val showTmdbId = cleanId.toIntOrNull()
                            if (showTmdbId != null) {
                                notifier?.onEpisodeProgressChanged(
                                    showTmdbId = showTmdbId,
                                    season = season,
                                    episode = episode,
                                    progressPercent = percentWatched,
                                    status = status
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // Notification failures do not affect the progress update
                    }

                    // Update trakt_in_progress smart list based on current progress
                    if (traktService.isAuthorized) {
                        // A missing list is treated as empty.
                        val currentIds = smartListManager.getItems("trakt_in_progress")?.toMutableList() ?: mutableListOf()
                        var changed = false
                        when (status) {
                            "IN_PROGRESS" -> {
                                if (!currentIds.contains(cleanId)) {
                                    // New in-progress items go to the front; items already listed
                                    // keep their place.
                                    currentIds.add(0, cleanId)
                                    changed = true
                                    AppLogger.d("PlayerUI", "Adding $cleanId to in_progress list")
                                }
                            }
                            "WATCHED" -> {
                                if (currentIds.remove(cleanId)) {
                                    changed = true
                                    AppLogger.d("PlayerUI", "Removing $cleanId from in_progress list (finished)")
                                }
                            }
                        }
                        // Saves only when membership changed, so most ticks write nothing here.
                        if (changed) {
                            smartListManager.save("trakt_in_progress", "mixed", currentIds)
                            AppLogger.d("PlayerUI", "Synced progress to Room: listKey=trakt_in_progress, items=${currentIds.size}")
                        }
                    } else {
                        // Trakt not authorized — queue for later sync
                        AppLogger.d("PlayerUI", "Trakt not authorized, queueing progress")
                        val itemType = if (isMovie) "movie" else "episode"
                        // Shadows the parameters so movies queue a null season and episode.
                        val season = if (!isMovie) season else null
                        val episode = if (!isMovie) episode else null
                        TraktPendingSyncManager.addPendingItem(
                            context,
                            TraktPendingSyncManager.PendingItem(
                                tmdbId = cleanId,
                                itemType = itemType,
                                season = season,
                                episode = episode,
                                status = "progress",
                                progressPercent = percentWatched,
                                progressStatus = status,
                                timestampMs = now
                            )
                        )
                    }
                } catch (e: Exception) {
                    // Any failure is only logged; the loop keeps running.
                    AppLogger.e("PlayerUI", "Failed to sync progress: ${e.message}")
                }
            }
            // Set as soon as the job is launched, without waiting for its writes. A failed write
            // is not retried for this position; the next report waits until the position moves at
            // least 1 s.
            lastReportedPosition = currentPosition
        }
        delay(10_000) // Check every 10 seconds
    }
}
