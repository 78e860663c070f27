/*
 * Fetches the people for a numeric movie id from traktApi without an auth token; returns the
 * parsed body, or null on HTTP failure, empty body or any exception.
 */
package com.talvinex.hegemonlauncher.service.traktservice

suspend fun TraktContentManager.getMoviePeople(movieId: Int): TraktPeopleResponse? {
    return try {
        val api = traktApi
        val response = api.getMoviePeople(movieId)
        
        val people = response.body()
        if (response.isSuccessful && people != null) {
            logTag
            people
        } else {
            logTag
            response.errorBody()?.string()
            null
        }
    } catch (e: Exception) {
        logTag
        e.message
        null
    }
}
