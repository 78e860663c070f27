/*
 * Holds the progress of a suspended PlexSource.findMovie call, with one object slot kept across a
 * suspension; resuming stores the outcome, flags the label and calls findMovie again with this
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.talvinex.hegemonlauncher.mediaserver.plex

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class FindMovieContinuation : ContinuationImpl {
    internal val source: PlexSource
    internal var result: Result<Any?> = Result.success(null)
    internal var objectSlot0: Any? = null
    internal var label: Int = 0

    constructor(source: PlexSource, completion: Continuation<Any?>) : super(completion) {
        this.source = source
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks the call as a resumption of this continuation.
        this.label = this.label or 2.shl(30)
        // Both leading arguments are null; this object is the continuation.
        return source.findMovie(null, null, this)
    }
}
