/*
 * Fetches a series' seasons and one season's episodes from TMDB and maps them into Season and
 * Episode models. Both paths strip a leading "tv_" before the request and add it back on seriesId.
 * So "tv_1399" and "1399" give the same seasons, with seriesId "tv_1399".
 */
package com.talvinex.hegemonlauncher.service.movieservice

import com.talvinex.hegemonlauncher.model.Episode
import com.talvinex.hegemonlauncher.model.Season
import com.talvinex.hegemonlauncher.service.MovieService

/** TMDB seasons and episodes of a series (ids may carry the "tv_" prefix). */
class TvShowService(
    private val movieService: MovieService,
    val api: TMDBApi,
) {
    fun getTmdbApi(): TMDBApi = api

    suspend fun getSeasons(tvId: String): List<Season> {
        val id = tvId.removePrefix("tv_")
        val details = api.getTvDetails(id, MovieService.API_KEY, movieService.cachedSystemLanguage, null)
        return details.seasons.orEmpty().map {
            Season(
                id = it.id.toString(), name = it.name, overview = it.overview,
                posterPath = it.poster_path?.let { p -> MovieService.resolveImageUrl(p, "w500") },
                airDate = it.air_date, seasonNumber = it.season_number, episodeCount = it.episode_count,
                seriesId = "tv_$id",
            )
        }
    }

    /**
     * Same as getSeasons; nothing is cached here, so every call makes a new details request.
     */
    suspend fun refreshSeasons(tvId: String): List<Season> = getSeasons(tvId)

    /**
     * Seasons numbered 0 or below are left out, so a season 0 entry plus seasons 1 to 3 counts as
     * 3.
     */
    suspend fun getSeasonCount(tvId: String): Int = getSeasons(tvId).count { it.seasonNumber > 0 }

    suspend fun getEpisodes(seasonNumber: Int, tvId: String): List<Episode> {
        val id = tvId.removePrefix("tv_")
        val season = api.getTvSeasonDetails(id, seasonNumber, MovieService.API_KEY, movieService.cachedSystemLanguage)
        // Names, overviews and air dates default to empty strings and rating to 0.0; seasonNumber
        // comes from the argument rather than the response.
        return season.episodes.map {
            Episode(
                id = it.id.toString(), name = it.name ?: "", overview = it.overview ?: "",
                stillPath = MovieService.resolveImageUrl(it.stillPath, "w500"), airDate = it.airDate ?: "",
                episodeNumber = it.episodeNumber, seasonNumber = seasonNumber, rating = it.voteAverage ?: 0.0,
                seriesId = "tv_$id", traktProgress = null,
            )
        }
    }
}
