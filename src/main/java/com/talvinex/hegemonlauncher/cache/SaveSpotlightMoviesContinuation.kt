@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.talvinex.hegemonlauncher.cache

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Resumable frame for saveSpotlightMovies. Its three saved locals survive each suspension.
 */
private class SaveSpotlightMoviesContinuation(
    private val manager: MovieCacheManager,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var savedLocal0: Any? = null
    var savedLocal1: Any? = null
    var savedLocal2: Any? = null
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks this call as a resume of the existing frame.
        label = label or Int.MIN_VALUE
        return manager.saveSpotlightMovies(null, this)
    }
}
