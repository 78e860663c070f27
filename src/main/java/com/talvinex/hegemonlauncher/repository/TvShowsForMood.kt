/*
 * Hands the limit and mood genre ids to the movie service's mood-based TV show lookup.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

internal suspend fun MovieRepository.tvShowsForMood(limit: Int, moodGenres: List<Int>): List<Movie> =
    movieService.getTvShowsForMood(limit, moodGenres)
