/*
 * Turns the combined OMDb record for a title into a list of MovieRating values by calling
 * getAllInfo and then toMovieRatings on the shared service.
 */
package com.talvinex.hegemonlauncher.service

import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.model.MovieRating

/**
 * Fetches all ratings.
 * Uses getAllInfo then converts to ratings list.
 */
internal class AllRatingsFetcher(
    private val service: OMDbService,
    private val imdbId: String?,
    private val title: String?,
    private val year: String?,
    private val isMovie: Boolean
) {
    suspend fun fetch(): List<MovieRating> {
        return try {
            val response = service.getAllInfo(imdbId, title, year, isMovie)
            // A null record and a thrown error both give an empty list, so callers never receive
            // null.
            if (response != null) service.toMovieRatings(response)
            else emptyList()
        } catch (e: Exception) {
            AppLogger.e(service.logTag, "All ratings failed: ${e.message}")
            emptyList()
        }
    }
}
