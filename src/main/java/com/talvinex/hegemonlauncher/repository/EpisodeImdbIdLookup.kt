/*
 * Returns the IMDb ID for one episode of a show. It reads the local episode table first and asks
 * TMDB only when the stored value is missing or empty. A fetched ID is written back to the
 * existing row, so later calls are answered locally. No row is created for an episode that was
 * never stored. Any failure in the lookup yields null, while a failed write-back still returns the
 * fetched ID.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.database.EpisodeEntity
import com.talvinex.hegemonlauncher.database.MovieDatabase

internal suspend fun MovieRepository.getEpisodeImdbIdBody(tvId: String, season: Int, episode: Int): String? {
    return try {
        val tmdbShowId = "tv_$tvId"
        val db = MovieDatabase.getDatabase(appContext)
        // Episode rows are keyed by the show ID with a tv_ prefix, so a tvId of 1399 is looked up
        // as tv_1399.
        val entity = db.episodeDao().findEpisode(season, episode, tmdbShowId)

        val entityImdbId = entity?.episodeImdbId
        if (!entityImdbId.isNullOrEmpty()) {
            return entityImdbId
        }

        // This runs when the row is absent or its stored ID is null or empty, and the returned
        // imdb_id may itself be null.
        val resolvedId = movieService.tvShowService.getTmdbApi().getSeasonEpisodeExternalIds(tvId, season, episode, "YOUR_TMDB_API_KEY").imdb_id
        if (!resolvedId.isNullOrEmpty() && entity != null) {
            try {
                // Copies every column except the IMDb ID and lastUpdatedAt, which is stamped with
                // the current time, while cachedAt keeps its old value.
                val updated = EpisodeEntity(
                    id = entity.id,
                    showTmdbId = entity.showTmdbId,
                    showTraktId = entity.showTraktId,
                    showImdbId = entity.showImdbId,
                    showTitle = entity.showTitle,
                    episodeTmdbId = entity.episodeTmdbId,
                    episodeTraktId = entity.episodeTraktId,
                    episodeImdbId = resolvedId,
                    episodeTvdbId = entity.episodeTvdbId,
                    season = entity.season,
                    episode = entity.episode,
                    title = entity.title,
                    overview = entity.overview,
                    airDate = entity.airDate,
                    airDateMillis = entity.airDateMillis,
                    runtime = entity.runtime,
                    rating = entity.rating,
                    progress = entity.progress,
                    watchStatus = entity.watchStatus,
                    plays = entity.plays,
                    lastWatchedAt = entity.lastWatchedAt,
                    pausedAt = entity.pausedAt,
                    progressUpdatedAt = entity.progressUpdatedAt,
                    lastUpdatedAt = System.currentTimeMillis(),
                    playbackId = entity.playbackId,
                    stillPath = entity.stillPath,
                    cachedAt = entity.cachedAt,
                    source = entity.source
                )
                db.episodeDao().upsertEpisode(updated)
            } catch (e: Exception) {
                e.message
            }
        }
        resolvedId
    } catch (e: Exception) {
        e.message
        null
    }
}
