/*
 * Reads the movie list cached under the now_playing key and returns the cache's answer unchanged.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

internal suspend fun MovieRepository.getCachedNowPlayingMovies(): List<Movie>? {
        return cacheManager.getMovieListFromSlm("now_playing")
    }
