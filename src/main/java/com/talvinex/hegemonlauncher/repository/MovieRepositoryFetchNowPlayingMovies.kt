/*
 * Asks the lists service for now-playing movies, passing limit through; any error propagates.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

internal suspend fun MovieRepository.fetchNowPlayingMovies(limit: Int): List<Movie> {
        return movieService.listsService.getNowPlayingMovies(limit)
    }
