@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.talvinex.hegemonlauncher.cache

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Resumable frame for updateMovieInProgressLists. It keeps two locals across suspensions.
 */
private class UpdateMovieInProgressListsContinuation(
    private val manager: MovieCacheManager,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var savedLocal0: Any? = null
    var savedLocal1: Any? = null
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks a resume of this frame.
        label = label or Int.MIN_VALUE
        return manager.updateMovieInProgressLists(null, this)
    }
}
