/*
 * Four outcomes of an API call; the failures use Nothing, so with out variance they fit any
 * ApiResult<T>.
 */
package com.talvinex.hegemonlauncher.jobs.types

/**
 * Result wrapper for API calls.
 */
sealed class ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>()
    data class Error(val message: String, val code: Int? = null) : ApiResult<Nothing>()
    data class NetworkError(val message: String) : ApiResult<Nothing>()
    object Timeout : ApiResult<Nothing>()
}
