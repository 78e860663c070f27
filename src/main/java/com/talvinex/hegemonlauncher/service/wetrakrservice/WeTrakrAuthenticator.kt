package com.talvinex.hegemonlauncher.service.wetrakrservice

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * OkHttp authenticator for WeTrakr API.
 * 
 * Handles 401 responses by obtaining a fresh access token for the token
 * that was rejected and retrying the failed request with it.
 */
class WeTrakrAuthenticator : Authenticator {

    /**
     * OkHttp calls this after a 401. Returning null hands the 401 back to the caller instead of
     * retrying.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        // Skip auth endpoints to avoid infinite loops
        if (response.request.url.encodedPath.startsWith("/oauth/")) return null

        // Avoid multiple authentication attempts
        if (response.priorResponse != null) return null

        // Extract the original token from the failed request
        val failedToken = response.request.header("Authorization")
            ?.removePrefix("Bearer ")
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?: return null

        // With no shared manager there is nothing to refresh with, so the 401 stands.
        val authManager = WeTrakrAuthManager.shared ?: return null

        AppLogger.d(tag = "WeTrakrHttp") {
            "Re-authenticating request to ${response.request.url.encodedPath}"
        }

        // Perform blocking re-authentication
        val newToken = runBlocking {
            // runBlocking holds this OkHttp thread until the refresh ends. A null token gives up
            // and the 401 is returned.
            authManager.refreshAfterRejection(failedToken)
        } ?: return null

        // Build new request with fresh token
        return response.request.newBuilder()
            .header("Authorization", "Bearer $newToken")
            .build()
    }
}
