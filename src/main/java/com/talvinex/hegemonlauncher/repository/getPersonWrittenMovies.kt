/*
 * Turns a person's movie writing credits, taken from the first element of the credit pair, into
 * Movie entries marked as TMDB movies. The work runs on the IO dispatcher.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

suspend fun MovieRepository.getPersonWrittenMovies(personId: Int): List<Movie> {
    return withContext(AppDispatchers.IO) {
        try {
            // Movie ids are the plain numeric credit id, which keeps them distinct from show ids
            // such as "tv_42".
            movieService.personService.getPersonWritingCredits(personId).first.map { item ->
                Movie(
                    id = item.id.toString(),
                    title = item.title,
                    overview = item.overview ?: "",
                    posterPath = if (!item.poster_path.isNullOrEmpty()) {
                        // A null or empty poster path gives an empty posterPath; otherwise a w500
                        // URL is built. A missing overview becomes "" and a missing rating becomes
                        // 0.0.
                        MovieService.getImageUrl(item.poster_path, "w500")
                    } else "",
                    rating = item.vote_average ?: 0.0,
                    source = MovieSource.TMDB,
                    isMovie = true
                )
            }
        } catch (e: Exception) {
            // Any error yields an empty list, so callers cannot tell a failure from a person with
            // no written movies.
            AppLogger.e("Error fetching written movies: ${e.message}")
            emptyList()
        }
    }
}
