/*
 * Fetches one page of popular movies with full detail, identified only by clientId rather than a
 * user token; HTTP failure, a null body or any exception returns an empty list.
 */
package com.talvinex.hegemonlauncher.service.traktservice

suspend fun TraktContentManager.getPopularMovies(limit: Int, page: Int): List<TraktMovie> {
    return try {
        val api = traktApi
        val clientId = clientId
        val response = api.getPopularMovies(clientId, limit, page, "full")
        val movies = response.body()
        if (response.isSuccessful && movies != null) {
            logTag; movies.size
            movies
        } else {
            logTag; response.errorBody()?.string()
            emptyList()
        }
    } catch (e: Exception) {
        logTag; e.message
        emptyList()
    }
}
