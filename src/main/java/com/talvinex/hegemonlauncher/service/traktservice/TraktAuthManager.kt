/*
 * Manages the Trakt OAuth session. It gets tokens either by exchanging a browser redirect code,
 * checked against a stored state value, or by the device-code flow, and keeps them under the
 * "trakt" service in SecureStorage. getAccessToken checks the token through isTokenValid and
 * refreshes it through refreshAccessToken when expiry is near. A Mutex serialises refreshes within
 * one instance, while a process-wide generation counter lets clearTokens void a refresh already in
 * flight. getDeviceCode must run before pollForDeviceToken, which reads the device code it saves;
 * failures come back as false or null rather than exceptions.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import android.content.Context
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.service.LocalNotificationService
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.SecureStorage
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class TraktAuthManager(
    private val context: Context,
    private val traktApi: TraktApi,
    private val secureStorage: SecureStorage,
    private val clientId: String,
    private val clientSecret: String
) {
    /**
     * Sent unchanged with both the code exchange and the refresh request.
     */
    private val redirectUri = "hegemonlauncher://auth/trakt"
    private val TAG = "TraktAuthManager"
    private val refreshTokenMutex = Mutex()

    /**
     * One day in seconds (86,400); multiplied by 1000 it gives 86,400,000, which still fits in an
     * Int before being added to a Long timestamp.
     */
    private val TOKEN_EXPIRY_BUFFER_SECONDS = TimeUnit.DAYS.toSeconds(1).toInt()
    private val TOKEN_MAX_AGE_DAYS = 7

    /**
     * Returns true once tokens are stored, even if the follow-up user lookup fails.
     */
    suspend fun exchangeCodeForToken(code: String, state: String): Boolean = withContext(AppDispatchers.IO) {
        try {
            val storedState = secureStorage.getToken("trakt", "state")
            // A missing stored state also fails here, because state is non-null; the stored state
            // is removed only after a match, so a stray callback does not consume it.
            if (storedState != state) return@withContext false

            secureStorage.removeToken("trakt", "state")

            val response = traktApi.requestToken(
                TokenRequest(
                    code = code,
                    clientId = clientId,
                    clientSecret = clientSecret,
                    redirectUri = redirectUri
                )
            )

            val tokens = response.body()
            if (response.isSuccessful && tokens != null) {
                // expiresIn is in seconds: an expiresIn of 3600 stores now + 3,600,000 ms as
                // expires_at.
                val expiresAt = System.currentTimeMillis() + (tokens.expiresIn * 1000L)

                secureStorage.saveTokens(
                    serviceName = "trakt",
                    tokens = mapOf(
                        "access_token" to tokens.accessToken,
                        "refresh_token" to tokens.refreshToken,
                        "expires_at" to expiresAt.toString(),
                        "scope" to tokens.scope
                    ),
                    commitSync = false
                )

                // Best effort: caching the username and showing the success notification must not
                // turn a completed sign-in into a failure.
                try {
                    val userResponse = traktApi.getUser("Bearer ${tokens.accessToken}")
                    val user = userResponse.body()
                    if (userResponse.isSuccessful && user != null) {
                        secureStorage.saveToken("trakt", "username", user.username)

                        val notificationService = LocalNotificationService.getInstance(context)
                        notificationService.showNotification(
                            content = context.getString(
                                R.string.trakt_auth_success_for_user,
                                user.username
                            ),
                            title = context.getString(R.string.trakt),
                            iconRes = R.drawable.ic_trakt
                        )
                    }
                } catch (e: Exception) { }

                return@withContext true
            } else {
                response.errorBody()?.string()
                return@withContext false
            }
        } catch (e: Exception) {
            return@withContext false
        }
    }

    /**
     * Not a pure check: an expired token triggers a notification and wipes every stored Trakt
     * value, including the refresh token, so no refresh is possible afterwards.
     */
    fun isTokenValid(): Boolean {
        val token = secureStorage.getToken("trakt", "access_token") ?: return false
        if (token.isEmpty()) return false

        // A token without an expiry counts as valid here, but getAccessToken still returns null
        // for it.
        val expiresAtStr = secureStorage.getToken("trakt", "expires_at") ?: return true
        if (expiresAtStr.isEmpty()) return true

        // An unparseable expiry is rejected without clearing the stored tokens.
        val expiresAt = expiresAtStr.toLongOrNull() ?: return false
        val currentTime = System.currentTimeMillis()

        if (currentTime < expiresAt) return true

        val expiredMillis = currentTime - expiresAt
        val expiredDays = TimeUnit.MILLISECONDS.toDays(expiredMillis)
        
        try {
            val notificationService = LocalNotificationService.getInstance(context)
            notificationService.showNotification(
                content = "⏱️ Token expirat după 7 zile. Te rog să te autentifici din nou în setări.",
                title = "Trakt",
                iconRes = R.drawable.ic_trakt
            )
        } catch (e: Exception) { }

        clearTokens()
        return false
    }

    suspend fun getAccessToken(): String? {
        // Reaching the else branch means expires_at was either absent or parsed as a Long in the
        // future, so the toLong below cannot throw.
        val hasValidToken = if (!isTokenValid()) {
            false
        } else {
            val expiresAtStr = secureStorage.getToken("trakt", "expires_at")
            if (!expiresAtStr.isNullOrEmpty()) {
                val expiresAt = expiresAtStr.toLong()
                // Refresh ahead of time when the token expires within the buffer window
                if (System.currentTimeMillis() + (TOKEN_EXPIRY_BUFFER_SECONDS * 1000) >= expiresAt) {
                    // Example: a token expiring in 12 hours falls inside the one-day buffer and is
                    // refreshed, while one expiring in two days is returned as stored.
                    refreshAccessToken()
                } else {
                    true
                }
            } else {
                false
            }
        }

        // Re-reads storage so that a token written by a successful refresh is the one returned.
        return if (hasValidToken) {
            secureStorage.getToken("trakt", "access_token")
        } else {
            null
        }
    }

    suspend fun getCurrentUser(): TraktUser? = withContext(AppDispatchers.IO) {
        try {
            val username = secureStorage.getToken("trakt", "username")
            // The cached path builds a user from the username alone, used for both fields, without
            // a network call.
            if (!username.isNullOrEmpty()) return@withContext TraktUser(username, TraktUserIds(username))

            // May refresh the token as a side effect.
            val accessToken = getAccessToken() ?: return@withContext null
            val response = traktApi.getUser("Bearer $accessToken")
            val user = response.body()
            if (response.isSuccessful && user != null) {
                secureStorage.saveToken("trakt", "username", user.username)
                return@withContext user
            }
            return@withContext null
        } catch (e: Exception) {
            return@withContext null
        }
    }

    /**
     * Saves the device code so that pollForDeviceToken can use it later.
     */
    suspend fun getDeviceCode(): DeviceCodeResponse? = withContext(AppDispatchers.IO) {
        val maxRetries = 3
        var attempt = 0

        // Retries server errors and exceptions with a linearly growing delay
        while (attempt < maxRetries) {
            try {
                val response = traktApi.requestDeviceCode(
                    DeviceCodeRequest(clientId = clientId)
                )

                if (response.isSuccessful) {
                    response.body()?.let { secureStorage.saveToken("trakt", "device_code", it.deviceCode) }
                    return@withContext response.body()
                } else {
                    val code = response.code()
                    response.errorBody()?.string()

                    // Only 500 to 503 are retried; any other error status, such as 4xx or 504,
                    // returns null at once. With three attempts, the waits are 2000 ms after the
                    // first failure, 4000 ms after the second, and none after the last.
                    if (code in 500..503) {
                        attempt++
                        if (attempt < maxRetries) {
                            kotlinx.coroutines.delay(2000L * attempt)
                        }
                        continue
                    } else {
                        return@withContext null
                    }
                }
            } catch (e: Exception) {
                attempt++
                if (attempt < maxRetries) {
                    kotlinx.coroutines.delay(2000L * attempt)
                }
            }
        }

        return@withContext null
    }

    /**
     * Any unsuccessful response returns false, so a poller simply calls again until the user has
     * approved the code.
     */
    suspend fun getDeviceToken(deviceCode: String): Boolean = withContext(AppDispatchers.IO) {
        try {
            val response = traktApi.requestDeviceToken(
                DeviceTokenRequest(
                    deviceCode = deviceCode,
                    clientId = clientId,
                    clientSecret = clientSecret
                )
            )

            val tokens = response.body()
            if (response.isSuccessful && tokens != null) {
                val expiresAt = System.currentTimeMillis() + (tokens.expiresIn * 1000L)

                secureStorage.saveTokens(
                    serviceName = "trakt",
                    tokens = mapOf(
                        "access_token" to tokens.accessToken,
                        "refresh_token" to tokens.refreshToken,
                        "expires_at" to expiresAt.toString(),
                        "scope" to tokens.scope
                    ),
                    commitSync = false
                )

                // Run for its side effect of caching the username; its result does not affect the
                // returned value.
                getCurrentUser()
                return@withContext true
            }
            return@withContext false
        } catch (e: Exception) {
            return@withContext false
        }
    }

    suspend fun pollForDeviceToken(): Boolean = withContext(AppDispatchers.IO) {
        val deviceCode = secureStorage.getToken("trakt", "device_code") ?: return@withContext false
        getDeviceToken(deviceCode)
    }

    /**
     * Called only from getAccessToken when expiry is within the buffer; the Mutex keeps concurrent
     * callers of one instance from spending the refresh token twice.
     */
    private suspend fun refreshAccessToken(): Boolean = withContext(AppDispatchers.IO) {
        refreshTokenMutex.withLock {
            try {
                // Another caller may already have refreshed the token while we waited for the lock
                val expiresAtStr = secureStorage.getToken("trakt", "expires_at")
                if (!expiresAtStr.isNullOrEmpty()) {
                    // A malformed value throws here and is caught below, returning false.
                    val expiresAt = expiresAtStr.toLong()
                    if (System.currentTimeMillis() + (TOKEN_EXPIRY_BUFFER_SECONDS * 1000) < expiresAt) {
                        return@withLock true
                    }
                }

                // Read before the request and written back after the new tokens are saved.
                val username = secureStorage.getToken("trakt", "username")

                // The generation is captured before the network call so that a clearTokens running
                // during the request can be detected afterwards.
                val generation = synchronized(sessionLock) { sessionGeneration }
                val refreshToken = secureStorage.getToken("trakt", "refresh_token") ?: return@withLock false
                if (refreshToken.isEmpty()) return@withLock false

                val response = traktApi.refreshToken(
                    RefreshTokenRequest(
                        refreshToken = refreshToken,
                        clientId = clientId,
                        clientSecret = clientSecret,
                        redirectUri = redirectUri
                    )
                )

                val tokens = response.body()
                return@withLock if (response.isSuccessful && tokens != null) synchronized(sessionLock) {
                    // Tokens are stored only if no sign-out happened since this refresh began.
                    if (generation != sessionGeneration) return@withLock false
                    val expiresAt = System.currentTimeMillis() + (tokens.expiresIn * 1000L)

                    secureStorage.saveTokens(
                        serviceName = "trakt",
                        tokens = mapOf(
                            "access_token" to tokens.accessToken,
                            "refresh_token" to tokens.refreshToken,
                            "expires_at" to expiresAt.toString(),
                            "scope" to tokens.scope
                        ),
                        commitSync = false
                    )

                    if (!username.isNullOrEmpty()) {
                        secureStorage.saveToken("trakt", "username", username)
                    }
                    true
                } else {
                    val error = response.errorBody()?.string() ?: ""
                    // An invalid_grant error means the refresh token is no longer accepted, so the
                    // stored session is dropped and the user must sign in again.
                    if (error.contains("invalid_grant")) {
                        secureStorage.clearService("trakt")
                    }
                    false
                }
            } catch (e: Exception) {
                return@withLock false
            }
        }
    }

    /**
     * Bumping the generation and wiping storage under one lock means a refresh either saves before
     * the wipe or sees the new generation and saves nothing.
     */
    fun clearTokens() {
        synchronized(sessionLock) {
            sessionGeneration++
            secureStorage.clearService("trakt")
        }
    }

    companion object {
        // Guards the sign-out's wipe against a refresh storing tokens after it
        private val sessionLock = Any()
        /**
         * Lives in the companion so that all instances in the process share it.
         */
        private var sessionGeneration = 0L
    }
}
