/*
 * Fetches one page of popular shows with full detail, identified only by clientId; an unsuccessful
 * response, a null body or an exception returns an empty list.
 */
package com.talvinex.hegemonlauncher.service.traktservice

suspend fun TraktContentManager.getPopularShows(limit: Int, page: Int): List<TraktShow> {
    return try {
        val api = traktApi
        val clientId = clientId
        val response = api.getPopularShows(clientId, limit, page, "full")
        val shows = response.body()
        if (response.isSuccessful && shows != null) {
            logTag; shows.size
            shows
        } else {
            logTag; response.errorBody()?.string()
            emptyList()
        }
    } catch (e: Exception) {
        logTag; e.message
        emptyList()
    }
}
