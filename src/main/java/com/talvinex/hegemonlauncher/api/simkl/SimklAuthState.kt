/*
 * Sealed set of Simkl sign-in states, so a when over them covers every case without else.
 */
package com.talvinex.hegemonlauncher.api.simkl

sealed class SimklAuthState {
    data object LoggedOut : SimklAuthState()
    data object RequestingCode : SimklAuthState()
    data class WaitingForUser(val session: SimklPinSession) : SimklAuthState()
    /**
     * Polling keeps the same session and adds a countdown in seconds.
     */
    data class Polling(val session: SimklPinSession, val secondsRemaining: Int) : SimklAuthState()
    /** Token is valid. */
    data class Authenticated(
        val username: String? = null
    ) : SimklAuthState()
    /**
     * An error counts as recoverable unless the caller passes false.
     */
    data class Error(val message: String, val recoverable: Boolean = true) : SimklAuthState()
}
