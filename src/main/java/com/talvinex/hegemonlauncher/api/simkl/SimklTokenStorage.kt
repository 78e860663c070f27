/*
 * Keeps Simkl sign-in state in SecureStorage under the "simkl" service: the access token, its type
 * and expiry, the username, and an in-progress PIN (device-code) session. savePinSession records a
 * device-code reply with an absolute expiry, and getPinSession rebuilds it. saveTokens stores the
 * token once one arrives. getAuthorizationHeader joins the token type and the token for requests.
 */
package com.talvinex.hegemonlauncher.api.simkl

import com.talvinex.hegemonlauncher.util.SecureStorage

class SimklTokenStorage(private val secureStorage: SecureStorage) {

    /**
     * Removes only the five PIN-flow keys; the access token, token type, expiry and username stay
     * stored.
     */
    fun clearPinSession() {
        secureStorage.removeToken(SERVICE_NAME, KEY_USER_CODE)
        secureStorage.removeToken(SERVICE_NAME, KEY_DEVICE_CODE)
        secureStorage.removeToken(SERVICE_NAME, KEY_VERIFICATION_URL)
        secureStorage.removeToken(SERVICE_NAME, KEY_PIN_EXPIRES_AT)
        secureStorage.removeToken(SERVICE_NAME, KEY_PIN_INTERVAL)
    }

    /**
     * Drops the PIN keys by name first, then asks SecureStorage to clear the whole service entry.
     */
    fun clearTokens() {
        clearPinSession()
        secureStorage.clearService(SERVICE_NAME)
    }

    fun getAccessToken(): String? =
        secureStorage.getToken(SERVICE_NAME, "access_token")

    /**
     * Returns null when no token is stored; otherwise type "Bearer" and token "abc" give "Bearer
     * abc", and a missing stored type falls back to Bearer.
     */
    fun getAuthorizationHeader(): String? {
        val accessToken = getAccessToken() ?: return null
        val tokenType = secureStorage.getToken(SERVICE_NAME, KEY_TOKEN_TYPE)
            ?: DEFAULT_TOKEN_TYPE

        return "$tokenType $accessToken"
    }

    /**
     * Returns null if the user code, device code or URL is missing, or if the expiry is missing or
     * not a number; the expiry is not checked against the clock here.
     */
    fun getPinSession(): SimklPinSession? {
        val userCode = secureStorage.getToken(SERVICE_NAME, KEY_USER_CODE) ?: return null
        val deviceCode = secureStorage.getToken(SERVICE_NAME, KEY_DEVICE_CODE) ?: return null
        val verificationUrl =
            secureStorage.getToken(SERVICE_NAME, KEY_VERIFICATION_URL) ?: return null
        val expiresAt =
            secureStorage.getToken(SERVICE_NAME, KEY_PIN_EXPIRES_AT)?.toLongOrNull() ?: return null
        // An absent or non-numeric interval falls back to polling every 5 seconds.
        val interval =
            secureStorage.getToken(SERVICE_NAME, KEY_PIN_INTERVAL)?.toIntOrNull()
                ?: DEFAULT_POLL_INTERVAL_SECONDS

        return SimklPinSession(
            deviceCode = deviceCode,
            userCode = userCode,
            verificationUrl = verificationUrl,
            expiresAtMillis = expiresAt,
            intervalSeconds = interval
        )
    }

    fun getUsername(): String? =
        secureStorage.getToken(SERVICE_NAME, "username")

    /**
     * Blank strings count as no token, although getAccessToken still returns them.
     */
    fun hasToken(): Boolean = !getAccessToken().isNullOrBlank()

    /**
     * A response without access_token is ignored entirely, so any earlier token stays stored.
     */
    fun saveTokens(response: SimklTokenResponse) {
        val accessToken = response.access_token ?: return

        secureStorage.saveToken(SERVICE_NAME, "access_token", accessToken)
        secureStorage.saveToken(
            SERVICE_NAME,
            KEY_TOKEN_TYPE,
            response.token_type ?: DEFAULT_TOKEN_TYPE
        )
        // Converts seconds to absolute epoch millis: expires_in 3600 saved at time T becomes T +
        // 3,600,000. The 1000L keeps the arithmetic in Long, so it does not overflow Int.
        response.expires_in?.let { expiresIn ->
            val expiresAt = System.currentTimeMillis() + (expiresIn * 1000L)
            secureStorage.saveToken(SERVICE_NAME, "expires_at", expiresAt.toString())
        }
    }

    /**
     * Stores the expiry as absolute milliseconds, for example expires_in 900 gives now + 900,000,
     * so later readers need no save time.
     */
    fun savePinSession(response: SimklDeviceCodeResponse) {
        val expiresAt = System.currentTimeMillis() + (response.expires_in * 1000L)

        secureStorage.saveToken(SERVICE_NAME, KEY_USER_CODE, response.user_code)
        secureStorage.saveToken(SERVICE_NAME, KEY_DEVICE_CODE, response.device_code)
        secureStorage.saveToken(SERVICE_NAME, KEY_VERIFICATION_URL, response.verification_url)
        secureStorage.saveToken(SERVICE_NAME, KEY_PIN_EXPIRES_AT, expiresAt.toString())
        secureStorage.saveToken(SERVICE_NAME, KEY_PIN_INTERVAL, response.interval.toString())
    }

    fun saveUsername(username: String) {
        secureStorage.saveToken(SERVICE_NAME, "username", username)
    }

    /**
     * Key names inside the service entry; access_token, expires_at and username are written as
     * literals instead.
     */
    companion object {
        const val SERVICE_NAME = "simkl"

        private const val KEY_TOKEN_TYPE = "token_type"
        private const val KEY_USER_CODE = "user_code"
        private const val KEY_DEVICE_CODE = "device_code"
        private const val KEY_VERIFICATION_URL = "verification_url"
        private const val KEY_PIN_EXPIRES_AT = "pin_expires_at"
        private const val KEY_PIN_INTERVAL = "pin_interval"
        private const val DEFAULT_TOKEN_TYPE = "Bearer"
        private const val DEFAULT_POLL_INTERVAL_SECONDS = 5
    }
}
