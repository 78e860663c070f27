@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.talvinex.hegemonlauncher.cache

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation object for smartCleanup.
 */
private class SmartCleanupContinuation(
    private val manager: MovieCacheManager,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    /**
     * These hold one local and two int locals of smartCleanup across suspension.
     */
    var savedLocal0: Any? = null
    var savedInt0: Int = 0
    var savedInt1: Int = 0
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks a resume, so smartCleanup continues from label.
        label = label or Int.MIN_VALUE
        return manager.smartCleanup(0, this)
    }
}
