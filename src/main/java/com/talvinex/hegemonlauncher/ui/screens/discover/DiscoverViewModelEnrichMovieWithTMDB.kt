/*
 * Replaces a movie's title, overview, images, rating and release date with TMDB details found by
 * its TMDB id. It returns the movie unchanged when that id is missing or not numeric, when the
 * lookup has no movie part, or when anything throws.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.model.Movie

internal suspend fun DiscoverViewModel.enrichMovieWithTMDB(movie: Movie): Movie {
        return try {
            val tmdbId = movie.externalIds?.tmdbId?.toIntOrNull()
            if (tmdbId == null) return movie
            // Only the movie part of the lookup result is used.
            val episodeInfo = tmdbRepository.getEpisodeImdbId(tmdbId.toString())
            when (val tmdbMovie = episodeInfo?.movie) {
                null -> movie
                else -> movie.copy(
                    title = tmdbMovie.title,
                    overview = tmdbMovie.overview,
                    posterPath = tmdbMovie.posterPath,
                    backdropPath = tmdbMovie.backdropPath,
                    rating = tmdbMovie.rating,
                    releaseDate = tmdbMovie.releaseDate
                )
            }
        } catch (e: Exception) {
            // Any exception gives back the original movie, so one failure never aborts a batch.
            movie
        }
    }
