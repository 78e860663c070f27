@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.talvinex.hegemonlauncher.cache

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Resumable frame for saveShowsInProgress. It keeps three locals and two flags across suspensions.
 */
private class SaveShowsInProgressContinuation(
    private val manager: MovieCacheManager,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var savedLocal0: Any? = null
    var savedLocal1: Any? = null
    var savedLocal2: Any? = null
    var savedFlag0: Boolean = false
    var savedFlag1: Boolean = false
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks a resume, so saveShowsInProgress continues from label using this
        // frame.
        label = label or Int.MIN_VALUE
        return manager.saveShowsInProgress(this)
    }
}
