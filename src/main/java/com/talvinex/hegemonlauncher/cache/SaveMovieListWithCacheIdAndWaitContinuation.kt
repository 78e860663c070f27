package com.talvinex.hegemonlauncher.cache

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds the state of a suspended saveMovieListWithCacheIdAndWait call: the saved fields, the step
 * label and the resumed result.
 */
internal class SaveMovieListWithCacheIdAndWaitContinuation(
    private val manager: MovieCacheManager,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    @JvmField
    var saved0: Any? = null

    @JvmField
    var saved1: Any? = null

    @JvmField
    var saved2: Any? = null

    @JvmField
    var saved3: Any? = null

    @JvmField
    var saved4: Any? = null

    @JvmField
    var label: Int = 0

    @JvmField
    var result: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sets the sign bit of label and keeps the step number in the low bits. The call then
        // re-enters with this object as its continuation.
        label = label or Integer.MIN_VALUE
        return manager.saveMovieListWithCacheIdAndWait(
            null,
            null,
            null,
            this
        )
    }
}
