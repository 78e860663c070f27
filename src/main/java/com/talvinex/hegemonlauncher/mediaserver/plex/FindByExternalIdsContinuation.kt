/*
 * Holds the progress of a suspended PlexSource.findByExternalIds call, with six object slots for
 * values kept across suspensions; each resumption stores the outcome, flags the label and
 * re-enters findByExternalIds with this object as continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.talvinex.hegemonlauncher.mediaserver.plex

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class FindByExternalIdsContinuation : ContinuationImpl {
    internal val source: PlexSource
    internal var result: Result<Any?> = Result.success(null)
    internal var objectSlot0: Any? = null
    internal var objectSlot1: Any? = null
    internal var objectSlot2: Any? = null
    internal var objectSlot3: Any? = null
    internal var objectSlot4: Any? = null
    internal var objectSlot5: Any? = null
    internal var label: Int = 0

    constructor(source: PlexSource, completion: Continuation<Any?>) : super(completion) {
        this.source = source
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks the call as a resumption of this continuation.
        this.label = this.label or 2.shl(30)
        // All three leading arguments are null; the continuation is this object.
        return source.findByExternalIds(null, null, null, this)
    }
}
