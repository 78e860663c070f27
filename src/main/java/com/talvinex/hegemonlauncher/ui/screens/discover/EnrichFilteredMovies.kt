/*
 * Fills in title, overview and image paths for movies that arrive with an empty title. Stored full
 * details from the cache manager are used first; otherwise details are fetched from the repository
 * and saved to the cache. Untitled movies whose lookup fails or returns nothing stay unchanged, so
 * the list keeps its size and order.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger

// Movies without a title are completed from cached details, or fetched and cached.
internal suspend fun DiscoverViewModel.enrichFilteredMovies(
    filteredMovies: List<Movie>
): List<Movie> {
    return filteredMovies.map { movie ->
        if (movie.title.isNotEmpty()) movie
        else try {
            // Any exception from the cache or repository is caught here, so one failing movie does
            // not abort the whole map.
            resolveMovieDetails(movie)
        } catch (e: Exception) {
            AppLogger.w(logTag, "Failed to enrich '${movie.title}': ${e.message}")
            movie
        }
    }
}

private suspend fun DiscoverViewModel.resolveMovieDetails(movie: Movie): Movie {
    val cached = movieRepository.getMovieCacheManager().getMovieDetailFull(movie.id)
    // A cached entry counts only if its movie has a non-empty title; otherwise the code falls
    // through to a fetch.
    if (cached?.movie != null && !cached.movie.title.isEmpty()) {
        return movie.mergeFrom(cached.movie)
    }
    // TV shows are requested by a prefixed key, so id 42 becomes "tv_42"; other movies pass the
    // plain id.
    val details = if (movie.isTvShow) {
        movieRepository.getMovieDetails("tv_${movie.id}")
    } else {
        movieRepository.getMovieDetailsForTitle("${movie.id}")
    }
    if (details?.movie != null) {
        movieRepository.getMovieCacheManager().saveMovieDetail(details)
        return movie.mergeFrom(details.movie)
    }
    return movie
}

/**
 * Null poster or backdrop paths become empty strings; every field not listed keeps the receiver's
 * value.
 */
private fun Movie.mergeFrom(source: Movie): Movie = copy(
    title = source.title,
    overview = source.overview,
    posterPath = source.posterPath ?: "",
    backdropPath = source.backdropPath ?: ""
)
