/*
 * Turns Simkl movie playback entries into ProgressItem values: syncInProgressMovies passes
 * fetchFilteredPlayback the "movie" type, extractors for the movie title and paused_at, and
 * syncInProgressMoviesItem as the per-item transform.
 */
package com.talvinex.hegemonlauncher.sync

import com.talvinex.hegemonlauncher.api.simkl.SimklPlaybackItem
import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.sync.models.ProgressItem
import com.talvinex.hegemonlauncher.sync.models.SyncResult

suspend fun SimklSyncEngine.syncInProgressMovies(): SyncResult<List<ProgressItem>> = fetchFilteredPlayback(
    type = "movie",
    getName = SyncFieldExtractor { it.movie?.title },
    getDate = SyncFieldExtractor { it.paused_at },
    transform = SimklSyncEngine::syncInProgressMoviesItem,
)

/** A movie playback entry as progress; entries without a movie or TMDB id are dropped. */
suspend fun SimklSyncEngine.syncInProgressMoviesItem(item: SimklPlaybackItem): ProgressItem? {
    val movie = item.movie ?: return null
    val tmdbId = resolveTmdbId(movie.ids, "movie") ?: return null
    // When parseIsoToMillis gives null for paused_at, updatedAt falls back to the current time;
    // the playback entry id becomes progressId and the Simkl movie id becomes providerId.
    return ProgressItem(
        tmdbId = tmdbId,
        title = movie.title,
        progress = item.progress,
        updatedAt = parseIsoToMillis(item.paused_at) ?: System.currentTimeMillis(),
        mediaType = MediaType.MOVIE,
        providerId = movie.ids.simkl?.toString(),
        providerName = "Simkl",
        progressId = item.id.toString(),
        imdbId = movie.ids.imdb,
    )
}
