package com.talvinex.hegemonlauncher.cache

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds the state of a suspended saveMoviesInProgress call, with one saved field.
 */
internal class SaveMoviesInProgressContinuation(
    private val manager: MovieCacheManager,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    @JvmField
    var saved0: Any? = null

    @JvmField
    var label: Int = 0

    @JvmField
    var result: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sets the sign bit of label before re-entering with this object as its continuation.
        label = label or Integer.MIN_VALUE
        return manager.saveMoviesInProgress(null, this)
    }
}
