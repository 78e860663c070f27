/*
 * Outcome of a call: Ok holds the value, and Failed holds a Reason plus an optional HTTP code,
 * typed Nothing so it fits any result.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import java.net.HttpURLConnection

sealed class WeTrakrResult<out T> {
    data class Ok<T>(val value: T) : WeTrakrResult<T>()

    data class Failed(
        val reason: Reason,

        val httpCode: Int?,
    ) : WeTrakrResult<Nothing>()

    enum class Reason {

        NOT_AUTHENTICATED,

        NETWORK,

        RATE_LIMITED,

        LOCKED,

        FORBIDDEN,

        NOT_FOUND,

        SERVER,
    }

    companion object {

        /**
         * Codes 420 and 426 map to LOCKED, and any unlisted code, even 200, falls to SERVER.
         */
        fun fromHttpCode(code: Int): Reason = when (code) {
            HttpURLConnection.HTTP_UNAUTHORIZED -> Reason.NOT_AUTHENTICATED
            420, 426 -> Reason.LOCKED
            HttpURLConnection.HTTP_FORBIDDEN -> Reason.FORBIDDEN
            HttpURLConnection.HTTP_NOT_FOUND -> Reason.NOT_FOUND
            429 -> Reason.RATE_LIMITED
            else -> Reason.SERVER
        }
    }
}
