/*
 * Fetches related items for an id using the stored Bearer token, typed as List<Any> so callers
 * must cast; a missing token or any failure gives an empty list.
 */
package com.talvinex.hegemonlauncher.service.traktservice

suspend fun TraktContentManager.getRelatedContent(type: String, id: String, limit: Int): List<Any> {
    return try {
        val token = getAuthToken() ?: return emptyList()
        val api = traktApi
        // Only exactly "movies" selects movies; any other type, even "movie", requests shows.
        val response = when (type) {
            "movies" -> api.getRelatedMovies("Bearer $token", id, limit, "full")
            else -> api.getRelatedShows("Bearer $token", id, limit, "full")
        }
        
        val related = response.body()
        if (response.isSuccessful && related != null) {
            logTag
            related.size
            related
        } else {
            logTag
            response.errorBody()?.string()
            emptyList()
        }
    } catch (e: Exception) {
        logTag
        e.message
        emptyList()
    }
}
