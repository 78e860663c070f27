/*
 * Resolves a movie by IMDb id through the movie service. Any exception becomes a logged warning
 * and a null result.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun MovieRepository.findByImdbId(imdbId: String): Movie? {
    try {
        return movieService.findByImdbId(imdbId)
    } catch (e: Exception) {
        AppLogger.w(MovieRepository.TAG, "findByImdbId failed: ${e.message}")
        return null
    }
}
