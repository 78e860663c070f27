/*
 * Keeps the state of a suspended PlexSource.itemState call; each resumption records the outcome,
 * flags the label and calls itemState again with this object as continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.talvinex.hegemonlauncher.mediaserver.plex

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ItemStateContinuation : ContinuationImpl {
    internal val source: PlexSource
    internal var result: Result<Any?> = Result.success(null)
    /**
     * With a label of 1 the OR below gives -2147483647, so the low bits survive.
     */
    internal var label: Int = 0

    constructor(
        source: PlexSource,
        completion: Continuation<Any?>
    ) : super(completion) {
        this.source = source
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks the call as a resumption of this continuation.
        this.label = this.label or 2.shl(30)
        return source.itemState(null, this)
    }
}
