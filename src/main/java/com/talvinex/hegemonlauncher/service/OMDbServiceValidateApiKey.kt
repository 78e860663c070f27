package com.talvinex.hegemonlauncher.service

import kotlinx.coroutines.CancellationException

/**
 * Validate API key by making a test request.
 */

class OMDbServiceValidateApiKey( private val service: OMDbService,  private val testImdbId: String) {
    /**
     * Returns true only when a key resolves and looking up testImdbId gives a body whose response
     * is "True". A missing key, any HTTP error or any other exception gives false.
     */
    suspend operator fun invoke(): Boolean {
        return try {
            val key = service.resolveApiKey()
            if (key.isNullOrEmpty()) return false
            
            // Make a lightweight test call
            val response = service.omdbApi.getById(
                apiKey = key,
                imdbId = testImdbId
            )
            
            // The key counts as valid only when the body reports success
            // Authentication errors (401, 403) mean the key is invalid
            if (response.raw().isSuccessful) {
                val body = response.body()
                body != null && body.response == "True"
            } else {
                val code = response.raw().code
                if (code == 401 || code == 403) {
                    false // Unauthorized - key is invalid
                } else {
                    false // Other errors
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }
    }
}
