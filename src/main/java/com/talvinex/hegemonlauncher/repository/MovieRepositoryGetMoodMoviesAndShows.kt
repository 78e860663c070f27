/*
 * Looks up movies and TV shows for a mood by using the mood id as a single genre id and querying
 * both services, with the movie query on page 1. Any failure yields a pair of empty lists.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun MovieRepository.getMoodMoviesAndShows(moodId: String, limit: Int): Pair<List<*>, List<*>> {
        return try {
            AppLogger.javaClass
            // moodId must parse as an integer, so "28" becomes [28]; text such as "abc" throws
            // here and lands in the catch.
            val genreIds = listOf(moodId.toInt())
            val moviesDeferred = movieService.discoverService.discoverByGenres(limit, genreIds, 1)
            val showsDeferred = movieService.getTvShowsByGenres(limit, genreIds)
            Pair(moviesDeferred, showsDeferred)
        } catch (e: Exception) {
            AppLogger.javaClass
            Pair(emptyList<Any>(), emptyList<Any>())
        }
    }
