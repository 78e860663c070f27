/*
 * Runs PIN sign-in as a state machine published through authState. requestPinSession moves the
 * state to RequestingCode, then to WaitingForUser or Error. startPolling must follow with the
 * returned session and cycles through Polling until Authenticated or Error. resetAuthState and
 * logout can run during polling, and the loop checks the state each round, so they stop it.
 */
package com.talvinex.hegemonlauncher.api.simkl

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * SIMKL PIN sign-in: oauth/pin gives a user code to enter at the verification URL, then
 * oauth/pin/{user_code} is polled until it returns a token. Tokens live in [tokenStorage].
 */
class SimklAuthManager(
    private val api: SimklApi,
    private val tokenStorage: SimklTokenStorage
) {
    val clientId: String = CLIENT_ID

    /**
     * The starting state comes from storage at construction; afterwards it changes only through
     * this class, and resetAuthState re-derives it from storage.
     */
    private val _authState = MutableStateFlow<SimklAuthState>(
        if (tokenStorage.hasToken()) SimklAuthState.Authenticated(tokenStorage.getUsername())
        else SimklAuthState.LoggedOut
    )
    val authState: StateFlow<SimklAuthState> = _authState

    /**
     * Asks storage directly rather than authState, so it stays true during a new PIN attempt made
     * while a token is stored.
     */
    fun isAuthenticated(): Boolean = tokenStorage.hasToken()

    /** Property form of [isAuthenticated] for callers that read it as a value. */
    @get:JvmName("isAuthenticatedValue")
    val isAuthenticated: Boolean get() = tokenStorage.hasToken()

    fun getAuthorizationHeader(): String? = tokenStorage.getAuthorizationHeader()

    /** Asks for a new PIN; null when the request fails. */
    suspend fun requestPinSession(): SimklPinSession? {
        _authState.value = SimklAuthState.RequestingCode
        return try {
            val response = api.requestDeviceCode(clientId, REDIRECT)
            tokenStorage.savePinSession(response)
            // The session is read back from storage rather than built here, so a response that
            // storage can't turn into a session ends in Error.
            val session = tokenStorage.getPinSession()
            _authState.value = if (session != null) SimklAuthState.WaitingForUser(session)
            else SimklAuthState.Error("Invalid PIN response")
            session
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation isn't recorded as an Error state.
            throw e
        } catch (e: Exception) {
            AppLogger.e(TAG, "PIN request failed: ${e.message}")
            _authState.value = SimklAuthState.Error(e.message ?: "PIN request failed")
            null
        }
    }

    /**
     * Polls every interval until the user confirms the code, the PIN expires, or the state is
     * reset. Ends in Authenticated or Error.
     */
    suspend fun startPolling(session: SimklPinSession) {
        // Expiry is checked before each poll; an already-expired session goes straight to clearing
        // the PIN and Error.
        while (!session.isExpired()) {
            val state = _authState.value
            // Only these two states stop polling; any other state, including Error, is overwritten
            // with Polling.
            if (state is SimklAuthState.LoggedOut || state is SimklAuthState.Authenticated) return
            _authState.value = SimklAuthState.Polling(session, session.secondsUntilExpiry())
            try {
                val response = api.pollForToken(session.userCode, clientId)
                // A null or blank token means the code isn't confirmed yet, so the loop waits and
                // polls again.
                if (!response.access_token.isNullOrBlank()) {
                    // Tokens are saved before the profile fetch, because fetchCurrentUserProfile
                    // reads the header from storage and would return null otherwise.
                    tokenStorage.saveTokens(response)
                    tokenStorage.clearPinSession()
                    // Any failure fetching the profile leaves the name null; the sign-in still
                    // completes as Authenticated(null).
                    val name = try {
                        fetchCurrentUserProfile()?.user?.name
                    } catch (e: Exception) {
                        null
                    }
                    if (!name.isNullOrBlank()) tokenStorage.saveUsername(name)
                    _authState.value = SimklAuthState.Authenticated(name)
                    return
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Failed polls are logged and retried after the interval, not shown as Error.
                AppLogger.w(TAG, "PIN poll failed: ${e.message}")
            }
            // The interval is at least one second: 5 gives 5000 ms, and 0 or a negative value
            // gives 1000 ms.
            delay(session.intervalSeconds.coerceAtLeast(1) * 1000L)
        }
        tokenStorage.clearPinSession()
        _authState.value = SimklAuthState.Error("PIN expired")
    }

    suspend fun fetchCurrentUserProfile(): SimklUserProfile? {
        // Returns null without a request when no token is stored.
        val auth = getAuthorizationHeader() ?: return null
        return api.getUserSettings(auth, clientId)
    }

    /**
     * With clearSession true, the stored PIN is dropped; the new LoggedOut or Authenticated state
     * also ends a running startPolling at its next check.
     */
    fun resetAuthState(clearSession: Boolean) {
        if (clearSession) tokenStorage.clearPinSession()
        _authState.value = if (tokenStorage.hasToken()) SimklAuthState.Authenticated(tokenStorage.getUsername())
        else SimklAuthState.LoggedOut
    }

    /**
     * Clears tokens only, not a pending PIN; LoggedOut also stops polling at its next check.
     */
    fun logout() {
        tokenStorage.clearTokens()
        _authState.value = SimklAuthState.LoggedOut
    }

    private companion object {
        const val TAG = "SimklAuthManager"
        const val CLIENT_ID = "YOUR_SIMKL_CLIENT_ID"
        const val REDIRECT = "hegemonlauncher://auth/simkl"
    }
}
