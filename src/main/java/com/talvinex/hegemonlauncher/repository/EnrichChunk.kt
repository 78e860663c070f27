/*
 * Enriches a chunk of movies in parallel, with one IO coroutine per item, and keeps the input
 * order.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

suspend fun enrichChunk(chunk: List<Movie>, repository: MovieRepository): List<Movie> = coroutineScope {
    chunk.map { movie ->
        async(AppDispatchers.IO) {
            // Exceptions are caught inside this call, so a failed item comes back unchanged.
            enrichMovieDetails(movie, repository)
        }
    }.awaitAll()
}
