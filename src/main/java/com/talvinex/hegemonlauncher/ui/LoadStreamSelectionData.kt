/*
 * Looks up the episode's name through the repository, then builds a StreamSelectionData from the
 * given fields and passes it to showStreamSelectionFallback. The lookup is best-effort. Any
 * exception leaves the episode title null, and the selection goes ahead with the rest of the data.
 */
package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.data.addon.PreferredSource
import com.talvinex.hegemonlauncher.ui.MainActivity.StreamSelectionData
import com.talvinex.hegemonlauncher.util.AppLogger

/** Loads episode context and stream selection data for the given parameters. */
internal suspend fun MainActivity.loadStreamSelectionData(
    movieId: String,
    season: Int,
    episode: Int,
    imdbId: String,
    title: String,
    isMovie: Boolean,
    backdropUrl: String,
    logoUrl: String,
    overview: String,
    year: String,
    rating: Double?,
    runtime: Int?,
    genres: String,
    bingePref: PreferredSource,
    allowSavedStreamBypass: Boolean = true,
) {
    // Stays null when the lookup throws, no episode matches, or the match has no name.
    var episodeTitle: String? = null
    try {
        // Strips a leading "tv_" for the repository query: "tv_1399" becomes "1399", while an id
        // without the prefix is used unchanged.
        val cleanMovieId = movieId.removePrefix("tv_")
        AppLogger.debug(TAG) { "Loading episodes for series $cleanMovieId season $season" }
        val episodes = movieRepository.getEpisodes(season, cleanMovieId)
        AppLogger.debug(TAG) { "Loaded ${episodes.size} episodes for series $cleanMovieId season $season" }
        // Takes the first entry whose episodeNumber matches, so any later entries with the same
        // number are ignored.
        val episodeData = episodes.find { it.episodeNumber == episode }
        AppLogger.debug(TAG) { "Found episode data: ${episodeData?.name ?: "NOT FOUND"}" }
        episodeData?.name?.let { name ->
            AppLogger.debug(TAG) { "Episode title: $name" }
            episodeTitle = name
        }
    } catch (e: Exception) {
        AppLogger.debug(TAG) { "Exception loading episode data: ${e.message}" }
        // Even if episode data loading fails, we can still show the selection with basic data
    }

    // tmdbId gets the raw movieId, not cleanMovieId, and posterPath takes backdropUrl.
    val data =
        StreamSelectionData(
            imdbId = imdbId,
            tmdbId = movieId,
            title = title,
            isMovie = isMovie,
            season = season,
            episode = episode,
            posterPath = backdropUrl,
            logoUrl = logoUrl,
            overview = overview,
            year = year,
            rating = rating,
            runtime = runtime,
            genres = genres,
            episodeTitle = episodeTitle,
            preferredSource = bingePref,
        )
    // allowSavedStreamBypass is passed through, so a caller can skip the saved-source shortcut and
    // always reach the selection UI.
    showStreamSelectionFallback(data, allowSavedStreamBypass)
}
