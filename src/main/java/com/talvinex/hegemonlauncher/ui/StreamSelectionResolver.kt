/*
 * Turns a title pick into stream-selection data for MainActivity and decides where playback
 * starts. The suspend extension fetches the movie detail and settles a show-level IMDB ID. For
 * episodes it also settles the episode title, IMDB ID and runtime from the repository and the
 * local database. The assembled StreamSelectionData goes first to tryStartFromMediaServer, then,
 * if bypass is allowed, to tryStartFromSavedPlayerState, and otherwise into the selection overlay
 * through streamSelectionData and streamOverlayState. If the detail path throws, the same chain
 * runs on data built only from the caller's arguments.
 */
package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.data.addon.PreferredSource
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.repository.getExternalIdsBody
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.resolveStreamSelection(
    movieId: String,
    isMovie: Boolean,
    imdbId: String,
    episodeImdbId: String?,
    season: Int,
    episode: Int,
    backdropUrl: String?,
    logoUrl: String?,
    year: String?,
    title: String?,
    bingePref: PreferredSource?,
    allowSavedStreamBypass: Boolean,
    overview: String?,
    rating: Double?,
    runtime: Int?,
    genres: String?
) {
    // Writes the selection before switching the overlay state to SELECTION; every path that does
    // not start playback ends here.
    fun commitSelection(selection: MainActivity.StreamSelectionData) {
        streamSelectionData.value = selection
        streamOverlayState.value = MainActivity.StreamOverlayState.SELECTION
    }

    try {
        val detail = movieRepository.getMovieDetail(movieId, isMovie)
        logTag()
        detail?.movie?.overview?.let { it.take(50) }
        detail?.movie?.rating
        detail?.runtime
        // Use the provided IMDB ID, otherwise take it from the detail.
        var tvShowImdbId = if (imdbId.isBlank()) {
            detail?.movie?.externalIds?.imdbId ?: ""
        } else {
            imdbId
        }
        // For TV shows the ID must be the show's, not the episode's.
        // If it matches the episode's IMDB ID, discard it and look it up again.
        if (!isMovie && tvShowImdbId.isNotBlank() && tvShowImdbId == episodeImdbId) {
            logTag()
            tvShowImdbId = ""
        }
        val finalImdbId = when {
            tvShowImdbId.isNotBlank() -> tvShowImdbId
            else -> {
                // Fall back to the repository's external IDs
                val tvShowId = movieId.removePrefix("tv_")
                // A failed lookup is logged and yields null, so finalImdbId ends up empty instead
                // of aborting the whole resolution.
                val externalResult = try {
                    movieRepository.getExternalIdsBody(tvShowId, isMovie)
                } catch (e: Exception) {
                    logTag()
                    e.message
                    null
                }
                externalResult?.imdbId ?: ""
            }
        }
        // Log how the IMDB ID was resolved
        if (imdbId.isBlank() && finalImdbId.isNotBlank()) {
            logTag()
        } else if (finalImdbId.isBlank()) {
            logTag()
        }
        // Episode-specific IMDB ID for TV shows (for addon queries):
        // use the caller's one if available, otherwise ask the repository.
        var finalEpisodeImdbId: String? = episodeImdbId
        var finalEpisodeRuntime: Int? = null
        var finalEpisodeTitle: String? = null
        if (!isMovie) {
            try {
                val tvShowId = movieId.removePrefix("tv_")
                logTag()
                val seasonEpisodes = movieRepository.getEpisodes(season, tvShowId)
                logTag()
                seasonEpisodes.size
                // Matches by episode number within the fetched season; if no episode matches, the
                // episode title stays null.
                val episodeInfo = seasonEpisodes.find { it.episodeNumber == episode }
                logTag()
                finalEpisodeTitle = episodeInfo?.name
                if (finalEpisodeTitle != null) logTag()
                // Only fetch the episode IMDB ID when none was passed in
                if (finalEpisodeImdbId.isNullOrBlank()) {
                    finalEpisodeImdbId = loadEpisodeEntity(
                        MovieDatabase.getDatabase(this@resolveStreamSelection), tvShowId, season, episode,
                    )?.episodeImdbId
                }
                logTag()
                // Episode runtime from the local database
                try {
                    val database = MovieDatabase.getDatabase(this@resolveStreamSelection)
                    val episodeEntity = withContext(Dispatchers.IO) {
                        loadEpisodeEntity(database, tvShowId, season, episode)
                    }
                    finalEpisodeRuntime = episodeEntity?.runtime
                    // A null or non-positive runtime counts as missing; with a stored runtime of 0
                    // the selection later uses detail?.runtime instead.
                    if (finalEpisodeRuntime != null && (finalEpisodeRuntime ?: 0) > 0) {
                        logTag()
                    } else {
                        logTag()
                        detail?.runtime
                    }
                } catch (e: Exception) {
                    // Cancellation is rethrown so the coroutine stops instead of being treated as
                    // an ordinary lookup failure.
                    if (e is CancellationException) throw e
                    logTag()
                    e.message
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                logTag()
                e.message
            }
        }
        logTag()
        logTag()
        logTag()
        val finalSelectionData = MainActivity.StreamSelectionData(
            imdbId = finalImdbId,
            episodeImdbId = finalEpisodeImdbId,
            tmdbId = movieId,
            title = title ?: "",
            isMovie = isMovie,
            season = season,
            episode = episode,
            backdropUrl = detail?.movie?.backdropUrl?.takeIf { it.isNotEmpty() } ?: backdropUrl,
            logoUrl = detail?.logoUrl?.takeIf { it.isNotEmpty() } ?: logoUrl,
            overview = detail?.movie?.overview,
            year = year ?: detail?.year?.toString(),
            rating = detail?.movie?.rating,
            runtime = if (!isMovie && (finalEpisodeRuntime ?: 0) > 0) finalEpisodeRuntime else detail?.runtime,
            genres = detail?.genres?.joinToString(", ") { it.name },
            null,
            episodeTitle = finalEpisodeTitle,
            preferredSource = bingePref
        )
        // The media server is tried first; without bypass permission the saved player state is
        // never consulted and the overlay always opens.
        if (tryStartFromMediaServer(finalSelectionData)) return
        if (!allowSavedStreamBypass) {
            commitSelection(finalSelectionData)
            return
        }
        if (tryStartFromSavedPlayerState(finalSelectionData)) return
        commitSelection(finalSelectionData)
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        logTag()
        e.message
        // Built only from the caller's arguments, so imdbId may be blank here and no episode IMDB
        // ID or title is carried.
        val finalSelectionData = MainActivity.StreamSelectionData(
            imdbId = imdbId,
            episodeImdbId = null,
            tmdbId = movieId,
            title = title ?: "",
            isMovie = isMovie,
            season = season,
            episode = episode,
            backdropUrl = backdropUrl,
            logoUrl = logoUrl,
            overview = overview,
            year = year,
            rating = rating,
            runtime = runtime,
            genres = genres,
            null,
            episodeTitle = null,
            preferredSource = bingePref
        )
        if (tryStartFromMediaServer(finalSelectionData)) return
        if (!allowSavedStreamBypass) {
            commitSelection(finalSelectionData)
            return
        }
        if (tryStartFromSavedPlayerState(finalSelectionData)) return
        commitSelection(finalSelectionData)
    }
}
