/*
 * Fetches a movie's or show's external IDs and returns null on failure.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.ExternalIds

internal suspend fun MovieRepository.getExternalIdsBody(contentId: String, isMovie: Boolean): ExternalIds? {
    return try {
        val ids = if (isMovie) {
            movieService.getMovieExternalIds(contentId)
        } else {
            movieService.getTvExternalIds(contentId)
        }
        // For example, a contentId of 550 with an empty tmdbId gives a copy holding 550, while
        // tt0137523 or tv_550 leave the result unchanged.
        if (ids != null && (ids.tmdbId.isNullOrEmpty()) && !contentId.startsWith("tt") && !contentId.contains("_")) {
            ids.copy(tmdbId = contentId)
        } else {
            ids
        }
    } catch (e: Exception) {
        e.message
        null
    }
}
