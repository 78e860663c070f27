/*
 * Returns movie stats for a string id, sending no auth token; HTTP failure or any exception yields
 * null.
 */
package com.talvinex.hegemonlauncher.service.traktservice

suspend fun TraktContentManager.getMovieStats(movieId: String): TraktStats? {
    return try {
        val api = traktApi
        val response = api.getMovieStats(movieId)
        if (response.isSuccessful) response.body() else null
    } catch (e: Exception) {
        logTag
        e.message
        null
    }
}
