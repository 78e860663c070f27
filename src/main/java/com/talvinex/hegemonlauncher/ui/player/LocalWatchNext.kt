package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import com.talvinex.hegemonlauncher.repository.WatchNextRepository
import com.talvinex.hegemonlauncher.sync.ProgressOwner

/** Keeps a movie's local Watch Next row in step with playback; a watched movie leaves the row. */
internal suspend fun maintainLocalMovieWatchNext(
    context: Context,
    movieTmdbId: String,
    progressPercent: Double,
    isWatched: Boolean,
    watchedAtMs: Long,
) {
    val repo = WatchNextRepository.obtain(context.applicationContext)
    if (isWatched) repo.remove(movieTmdbId)
    else repo.upsert(movieTmdbId, null, null, progressPercent, ProgressOwner.LOCAL, watchedAtMs)
}

/**
 * Same for a show (row keyed "tv_<id>"): a watched episode moves the row on to the next episode,
 * or drops it after the last one.
 */
internal suspend fun maintainLocalTvWatchNext(
    context: Context,
    tvShowTmdbId: String,
    season: Int,
    episode: Int,
    progressPercent: Double,
    isWatched: Boolean,
    watchedAtMs: Long,
) {
    val repo = WatchNextRepository.obtain(context.applicationContext)
    val showId = tvShowTmdbId.removePrefix("tv_")
    val rowId = "tv_$showId"
    if (!isWatched) {
        repo.upsert(rowId, season, episode, progressPercent, ProgressOwner.LOCAL, watchedAtMs)
        return
    }
    val next = EpisodeNavigationHelper(context.applicationContext).getNextEpisode(showId, season, episode)
    if (next != null) repo.upsert(rowId, next.season, next.episode, 0.0, ProgressOwner.LOCAL, watchedAtMs)
    else repo.remove(rowId)
}
