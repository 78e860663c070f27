/*
 * Turns a WeTrakrMedia item into the app's Movie, or returns null when it has no TMDB id or an
 * unknown type. Only the title, release date and ids carry over, and every other field gets an
 * empty or zero default.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import com.talvinex.hegemonlauncher.model.ExternalIds
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.model.WatchStatus
import com.talvinex.hegemonlauncher.util.AppLogger

object WeTrakrMovieMapper {

    fun mapToMovie(media: WeTrakrMedia): Movie? {

        // A missing ids object and a missing tmdb value both end here: the title is logged and the
        // item is skipped.
        val id = media.ids?.tmdb?.toString()
            ?: run {
                AppLogger.d("WeTrakrMovieMapper", "Skipping trakt item — no usable ID: ${media.title}")
                return null
            }


        // A null type counts as a movie.
        val isTv = when (media.type) {
            "show" -> true
            "movie" -> false
            null -> false
            else -> {
                AppLogger.d("WeTrakrMovieMapper", "Skipping trakt item — unknown type '${media.type}': ${media.title}")
                return null
            }
        }

        return Movie(

            id = when {
                // Show ids get a prefix, so tmdb 1399 becomes "tv_1399" and cannot clash with
                // movie 1399, while ids.tmdbId keeps the bare number.
                isTv -> "tv_$id"
                else -> id
            },

            title = media.title ?: "",
            originalTitle = "",
            overview = "",
            posterPath = "",
            backdropPath = "",

            releaseDate      = media.releaseDate ?: "",
            rating           = 0.0,
            source           = MovieSource.TMDB,
            isMovie          = !isTv,
            watchStatus      = WatchStatus.NOT_STARTED,

            ids = ExternalIds(

                tmdbId = id,
                imdbId = media.ids?.imdb,
            ),
        )
    }
}
