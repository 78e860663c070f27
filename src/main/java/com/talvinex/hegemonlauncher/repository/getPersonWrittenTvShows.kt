/*
 * Turns a person's TV writing credits, taken from the second element of the credit pair, into
 * Movie entries marked as non-movie TMDB items. The work runs on the IO dispatcher.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

suspend fun MovieRepository.getPersonWrittenTvShows(personId: Int): List<Movie> {
    return withContext(AppDispatchers.IO) {
        try {
            // Each id gets the "tv_" prefix, so credit 42 becomes "tv_42". The title comes from
            // the show's name field.
            movieService.personService.getPersonWritingCredits(personId).second.map { item ->
                Movie(
                    id = "tv_${item.id}",
                    title = item.name,
                    overview = item.overview ?: "",
                    posterPath = if (!item.poster_path.isNullOrEmpty()) {
                        // A null or empty poster path gives an empty posterPath; otherwise a w500
                        // URL is built.
                        MovieService.getImageUrl(item.poster_path, "w500")
                    } else "",
                    rating = item.vote_average ?: 0.0,
                    source = MovieSource.TMDB,
                    isMovie = false
                )
            }
        } catch (e: Exception) {
            // Errors are logged and give an empty list, which callers cannot tell apart from
            // having no credits.
            AppLogger.e("Error fetching written TV shows: ${e.message}")
            emptyList()
        }
    }
}
