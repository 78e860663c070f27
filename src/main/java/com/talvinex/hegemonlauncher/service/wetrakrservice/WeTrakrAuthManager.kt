package com.talvinex.hegemonlauncher.service.wetrakrservice

import android.content.Context
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.SecureStorage
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import com.talvinex.hegemonlauncher.service.traktservice.DeviceCodeRequest
import com.talvinex.hegemonlauncher.service.traktservice.DeviceCodeResponse

/**
 * Manager for WeTrakr authentication.
 */
class WeTrakrAuthManager(
    private val context: Context,
    private val weTrakrApi: WeTrakrApi,
    private val secureStorage: SecureStorage
) {

    private val clientId = "YOUR_WETRAKR_CLIENT_ID"
    private val authApi: WeTrakrApi = WeTrakrApi.getAuthInstance()
    private val TAG = "WeTrakrAuthManager"

    init {
        // Diagnostics are given the context before any refresh can record into them.
        WeTrakrDiagnostics.attachContext(context)
    }

    // Renew if the token has less than one day of life left
    private val TOKEN_EXPIRY_BUFFER_SECONDS = TimeUnit.DAYS.toSeconds(1).toInt()

    // When all refresh retries fail transiently, don't retry for a while.
    @Volatile
    private var nextRefreshAttemptAtMs: Long = 0L

    /**
     * Returns true only when there is an access token that can still be used: valid, or (briefly)
     * expired but not definitively rejected by the server.
     */
    private suspend fun ensureValidToken(): Boolean {
        if (!isLoggedIn()) return false
        if (!isAccessTokenExpired()) return true

        // refreshMutex lives in the companion, so every instance shares one lock. The checks
        // before it let a fresh token skip the lock entirely.
        return WeTrakrAuthManager.refreshMutex.withLock {
            // Re-check under the lock: a concurrent request may have already refreshed the token
            // while we were waiting.
            if (!isLoggedIn()) return@withLock false
            if (!isAccessTokenExpired()) return@withLock true

            val expMs = secureStorage.getToken("wetrakr", "expires_at")
                ?.toLongOrNull()
            // A locally-expired token is unusable. Refresh it (with brief retries for intermittent
            // network failures) and propagate the result.
            if (expMs == null || System.currentTimeMillis() >= expMs) {
                return@withLock refreshAccessToken()
            }

            // Access token is stale-but-not-dead (still within its grace window). Respect the
            // backoff window after recent failures, but otherwise opportunistically refresh; if
            // that refresh fails we fall back to the access token while it is still unexpired.
            if (System.currentTimeMillis() < nextRefreshAttemptAtMs) return@withLock true
            // If the refresh ended FATAL with a rejected refresh token, storage was wiped, so
            // newExp is null and this returns false. A TRANSIENT failure keeps the old expiry, so
            // the token is used while it is still unexpired.
            if (refreshAccessToken()) return@withLock true
            val newExp = secureStorage.getToken("wetrakr", "expires_at")
                ?.toLongOrNull()
            return@withLock newExp != null && System.currentTimeMillis() < newExp
        }
    }

    private fun saveTokens(response: WeTrakrTokenResponse) {
        val currentTime = System.currentTimeMillis()
        // expires_in is in seconds; convert to milliseconds for standard TTL math
        val expiresAt = (currentTime + (response.expiresIn.toLong() * 1000L)).toString()

        secureStorage.saveTokens("wetrakr", mapOf(
            "access_token" to response.accessToken,
            "refresh_token" to response.refreshToken,
            "expires_at" to expiresAt
        ))
        // Diagnostics are cleared only after the new tokens are stored, so earlier failure records
        // do not outlive a successful login or refresh.
        WeTrakrDiagnostics.clear()
    }

    /**
     * This can suspend for several seconds while refresh retries run. It returns null when no
     * usable token can be had.
     */
    suspend fun getAccessToken(): String? = withContext(AppDispatchers.IO) {
        if (!ensureValidToken()) return@withContext null
        secureStorage.getToken("wetrakr", "access_token")
    }

    /**
     * Recover from a 401: return an access token that differs from [rejectedAccessToken], refreshing
     * if needed, or null if no usable token can be obtained.
     *
     * This competes for [refreshMutex] with [ensureValidToken] so a concurrent pre-request refresh
     * can't clobber a token an in-flight 401 recovery has just installed. The cases are:
     * - No stored token: return null.
     * - Another thread already installed a new token (current != rejected): reuse it, no refresh.
     * - Current == rejected (a stale-token rejection after a logout/login race, or a genuinely dead
     *   token): refresh here. If the server rejects the refresh token it's permanent (clear and
     *   return null); a transient failure leaves the tokens intact so a later request can retry.
     */
    suspend fun refreshAfterRejection(rejectedAccessToken: String): String? = withContext(AppDispatchers.IO) {
        WeTrakrAuthManager.refreshMutex.withLock {
            val current = secureStorage.getToken("wetrakr", "access_token")
            // This is null after logout or after a rejected refresh cleared storage. No refresh is
            // attempted without an access token.
            if (current.isNullOrEmpty()) return@withLock null
            // The comparison is by value, so only the exact token that was rejected triggers a
            // refresh.
            if (current != rejectedAccessToken) return@withLock current
            if (refreshAccessToken()) {
                secureStorage.getToken("wetrakr", "access_token")
            } else null
        }
    }

    suspend fun getDeviceCode(): DeviceCodeResponse? = withContext(AppDispatchers.IO) {
        try {
            val response = authApi.requestDeviceCode(DeviceCodeRequest(clientId))
            // A non-2xx response, a null body and an exception all yield null.
            if (response.isSuccessful) {
                return@withContext response.body()
            }
            response.errorBody()?.string()
            null
        } catch (e: Exception) {
            e.message
            null
        }
    }

    fun isLoggedIn(): Boolean {
        val token = secureStorage.getToken("wetrakr", "access_token")
        if (token.isNullOrEmpty()) return false

        val expiresAtStr = secureStorage.getToken("wetrakr", "expires_at")
        if (expiresAtStr.isNullOrEmpty()) return true // Consider logged in if present but we don't know expiry, it might fix it up

        // An unparseable expiry means logged out here, while isAccessTokenExpired treats the same
        // value as merely expired.
        expiresAtStr.toLongOrNull() ?: return false
        // An expired token still counts as logged in; ensureValidToken refreshes it.
        return true
    }

    /**
     * Sign out locally and, if we have a token to revoke, notify the WeTrakr backend so the server-side
     * session ends too. Local state is cleared immediately (so the UI flips to logged-out without waiting
     * on the network); the revocation call is fire-and-forget on a background scope. The revoke call goes
     * through [authApi] directly and never itself validates or refreshes a token.
     *
     * It only clears the local tokens and asks the backend to revoke the session.
     */
    fun logout() {
        // Capture the current tokens for revocation before they're wiped.
        val refreshToken = secureStorage.getToken("wetrakr", "refresh_token")
        val accessToken = secureStorage.getToken("wetrakr", "access_token")

        // Wipe local state first so logout is instant — the user is signed out regardless of network.
        synchronized(sessionLock) {
            sessionGeneration++
            secureStorage.clearService("wetrakr")
        }

        // Revocation needs both tokens. It runs on a new scope not tied to the caller, so it still
        // completes if the caller is cancelled.
        if (!refreshToken.isNullOrEmpty() && !accessToken.isNullOrEmpty()) {
            // Best-effort server-side session revocation: the captured access token goes in the
            // Authorization header and the refresh token in the body. Errors are ignored.
            CoroutineScope(AppDispatchers.IO).launch {
                try {
                    authApi.logout("Bearer $accessToken", LogoutRequest(refreshToken))
                } catch (e: Exception) {
                    e.message // silent
                }
            }
        }
    }

    /**
     * Returns true if the stored access token is expired or within expiry buffer.
     */
    fun isAccessTokenExpired(): Boolean {
        val expiresAtStr = secureStorage.getToken("wetrakr", "expires_at") ?: return true
        val expiresAt = expiresAtStr.toLongOrNull() ?: return true
        val currentTime = System.currentTimeMillis()
        // For example, the buffer is 86,400 s, or 86,400,000 ms, so a token with 23 hours left
        // already counts as expired.
        return currentTime + (TOKEN_EXPIRY_BUFFER_SECONDS.toLong() * 1000L) >= expiresAt
    }

    /**
     * Poll for token during device flow. Returns a three-way result:
     * - `true`  → logged in (tokens saved).
     * - `null`  → still pending (keep polling).
     * - `false` → terminal failure; the caller MUST stop polling (any non-400 error response).
     *   Network errors return `null` so polling continues.
     */
    suspend fun pollDeviceToken(deviceCode: String): Boolean? = withContext(AppDispatchers.IO) {
        try {
            val response = authApi.pollDeviceToken(DeviceTokenRequest(deviceCode, clientId))
            if (response.isSuccessful) {
                val body = response.body()
                // A 2xx with a null body falls through. Its code is not 400, so polling ends with
                // false.
                if (body != null) {
                    saveTokens(body)
                    return@withContext true
                }
            }

            // Non-200: 400 is the only non-error "keep polling" case; everything else is terminal.
            val code = response.code()
            // Only 400 means keep polling. Every other code, including 429, ends the flow.
            if (code == 400) {
                return@withContext null
            }
            response.errorBody()?.string()

            // Any other response ends the flow.
            false
        } catch (e: Exception) {
            e.message
            // Network error during poll: keep polling (transient signal).
            null
        }
    }

    // Refresh lifecycle. Kept as an enum (not a Boolean) with an internal TRANSIENT state:
    //   - OK        → tokens saved.
    //   - FATAL     → the server (or local storage) rejected us; retrying won't help.
    //   - TRANSIENT → a network blip / 429 / 5xx; tokens are untouched, retrying later is correct.
    enum class RefreshResult { OK, FATAL, TRANSIENT }

    private suspend fun refreshAccessToken(): Boolean {
        // Brief retries (0ms, ~1.5s, ~4s) absorb momentary network drops. Retries only happen on
        // TRANSIENT outcomes; FATAL bails immediately.
        val delays = longArrayOf(0, 1500, 4000)
        for (i in delays.indices) {
            if (delays[i] > 0) delay(delays[i])
            when (refreshOnce()) {
                // Success clears any backoff left by an earlier run of transient failures.
                RefreshResult.OK -> { nextRefreshAttemptAtMs = 0L; return true }
                RefreshResult.FATAL -> return false
                RefreshResult.TRANSIENT -> { /* fall through and retry next delay */ }
            }
            // Worst case waits 5.5 s across three attempts before this call gives up and arms a 60
            // s backoff.
            if (i == delays.size - 1) {
                // All retries were transient (no connectivity). Don't hammer the backend.
                nextRefreshAttemptAtMs = System.currentTimeMillis() + 60_000L
                return false
            }
        }
        return false
    }

    private suspend fun refreshOnce(): RefreshResult = withContext(AppDispatchers.IO) {
        // Read the stored refresh token fresh on EVERY attempt. A concurrent refresh may have rotated
        // the token and persisted it after we first read it; if we then hit a 401 we recover the
        // latest token and retry below rather than declaring failure and forcing a spurious logout.
        val generation = synchronized(sessionLock) { sessionGeneration }
        val initialToken = secureStorage.getToken("wetrakr", "refresh_token")
        // With no refresh token, no network call is made and storage is left as is.
        if (initialToken.isNullOrEmpty()) {
            WeTrakrDiagnostics.record(WeTrakrDiagnostics.Kind.INCOMPLETE, source = WeTrakrDiagnostics.Source.REFRESH)
            return@withContext RefreshResult.FATAL
        }

        try {
            var usedToken = initialToken
            var response = authApi.refreshToken(RefreshTokenRequest(usedToken))

            // 401: the refresh token was likely rotated by a concurrent rotation that already
            // persisted it. Once it holds a NEWER value, fetch that latest token and retry once.
            if (response.code() == 401) {
                val latestToken = secureStorage.getToken(
                    "wetrakr", "refresh_token"
                )
                // This retries at most once, and only when storage now holds a different refresh
                // token. A repeat 401 with the same token goes on to classification.
                if (!latestToken.isNullOrEmpty() && latestToken != usedToken) {
                    usedToken = latestToken
                    response = authApi.refreshToken(RefreshTokenRequest(usedToken))
                }
            }

            // A 2xx with a null body falls through to the classification below and, matching no
            // transient code, ends as FATAL.
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    // Tokens are stored only if no logout happened since this attempt began.
                    val stored = synchronized(sessionLock) {
                        if (generation == sessionGeneration) { saveTokens(body); true } else false
                    }
                    return@withContext if (stored) RefreshResult.OK else RefreshResult.FATAL
                }
            }
            // Non-2xx. A 401 is a genuine rejection ONLY when the error body is blank or the backend
            // says the refresh token itself is bad/revoked (`INVALID_REFRESH_TOKEN`); any other 401
            // is treated as transient.
            val httpCode = response.code()
            // The error body can be read only once, so it is captured here and reused for both the
            // rejection test and the diagnostics.
            val errorBody = response.errorBody()?.string() ?: ""
            val isTokenRejected = httpCode == 401 && (
                errorBody.isBlank() || errorBody.contains("INVALID_REFRESH_TOKEN")
                )
            val source = WeTrakrDiagnostics.Source.REFRESH
            val detail = WeTrakrDiagnostics.describeHttpError(httpCode, errorBody)
            when {
                httpCode == 401 && !isTokenRejected ->
                    WeTrakrDiagnostics.record(WeTrakrDiagnostics.Kind.SERVER, 401, source = source, extra = detail)

                isTokenRejected -> {
                    WeTrakrDiagnostics.record(WeTrakrDiagnostics.Kind.REJECTED, 401, source = source, extra = detail)
                    // Wiping the service makes isLoggedIn false afterwards, and makes
                    // refreshAfterRejection return null for every waiting caller.
                    secureStorage.clearService("wetrakr")
                }

                // A 429 is recorded against the daily quota, but the result expression below does
                // not list it as transient, so it ends as FATAL and no retry happens within this
                // call.
                httpCode == 429 ->
                    WeTrakrDiagnostics.recordQuota(
                        WeTrakrDiagnostics.Kind.QUOTA, 429, WeTrakrHttp.dailyQuotaBlockedUntilMs, source, detail,
                    )

                else ->
                    WeTrakrDiagnostics.record(WeTrakrDiagnostics.Kind.SERVER, httpCode, source = source, extra = detail)
            }
            // 5xx / 408 / transient 401 → retry later; other errors are FATAL.
            if (httpCode >= 500 || httpCode == 408 || (httpCode == 401 && !isTokenRejected)) RefreshResult.TRANSIENT else RefreshResult.FATAL
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it is not swallowed by the generic catch and reported as
            // a TRANSIENT network failure.
            throw e
        } catch (e: Exception) {
            e.message
            WeTrakrDiagnostics.record(
                WeTrakrDiagnostics.Kind.NETWORK,
                source = WeTrakrDiagnostics.Source.REFRESH,
                extra = WeTrakrDiagnostics.describeException(e)
            )
            RefreshResult.TRANSIENT
        }
    }
    companion object {
        fun getInstance(context: Context): WeTrakrAuthManager {
            // Double-checked locking. The @Volatile field makes the unsynchronized read see a
            // fully built instance. The application context avoids holding a shorter-lived
            // Context.
            shared?.let { return it }
            synchronized(this) {
                var instance = shared
                if (instance == null) {
                    instance = WeTrakrAuthManager(
                        context.applicationContext,
                        WeTrakrApi.getInstance(),
                        SecureStorage.getInstance(context.applicationContext)
                    )
                    shared = instance
                }
                return instance
            }
        }

        // Shared instance
        @Volatile internal var shared: WeTrakrAuthManager? = null

        // Serializes token refresh across all service instances
        private val refreshMutex = Mutex()

        // Guards logout's wipe against a refresh storing tokens after it
        private val sessionLock = Any()
        private var sessionGeneration = 0L
    }
}
