/*
 * Builds up to `limit` TV shows for a person. It takes their TV cast credits, sorts them by
 * popularity with the highest first, trims the list and loads basic details for each show. A show
 * whose lookup fails or returns nothing is dropped instead of failing the whole list. Cancellation
 * is rethrown at both levels.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.coroutines.cancellation.CancellationException

suspend fun MovieRepository.getPersonPopularTvShows(personId: Int, limit: Int): List<Movie> {
    return try {
        AppLogger.d("Fetching TV credits for person $personId")
        val cast = movieService.personService.getPersonTvCredits(personId)
            ?.cast
            ?.sortedByDescending { it.popularity }
            ?.take(limit)
            ?: return emptyList<Movie>().also { AppLogger.d("No TV credits found for person $personId") }

        cast.mapNotNull { tv ->
            try {
                // For example, a detail id of "123" becomes "tv_123", while "tv_123" is kept as it
                // is.
                getBasicTvDetails("tv_${tv.id}")?.movie?.let { m ->
                    // TV entries are identified by a "tv_" prefixed id
                    m.copy(id = if (m.id.startsWith("tv_")) m.id else "tv_${m.id}")
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AppLogger.d("Failed to fetch TV show ${tv.id}: ${e.message}")
                null
            }
        }.also { AppLogger.d("Found ${it.size} TV shows for person $personId") }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        AppLogger.w("Error fetching TV credits: ${e.message}")
        emptyList()
    }
}
