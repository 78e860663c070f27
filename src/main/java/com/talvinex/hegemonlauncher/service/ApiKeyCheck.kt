package com.talvinex.hegemonlauncher.service

import kotlin.coroutines.cancellation.CancellationException

/**
 * Checks the Fanart API key with a single test lookup for [testTmdbId].
 *
 * A successful response carrying a non-null body means the key is valid;
 * a missing or blank key, any other response or any failure means it is not.
 */
suspend fun checkApiKey(service: FanartService, testTmdbId: String): Boolean {
    // Any exception from key lookup or the network call, other than cancellation, becomes false,
    // so callers only ever see a yes/no answer.
    return try {
        val apiKey = service.resolveApiKey()
        if (apiKey.isNullOrBlank()) return false
        val response = service.fanartApi.getMovie(testTmdbId, apiKey)
        response.isSuccessful && response.body() != null
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        false
    }
}
