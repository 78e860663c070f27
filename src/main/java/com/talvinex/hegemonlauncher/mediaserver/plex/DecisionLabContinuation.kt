/*
 * Holds the progress of a suspended PlexSource.decisionLab call, with six object slots and one int
 * slot for values kept across suspensions; each resumption stores the outcome, flags the label and
 * calls decisionLab again with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.talvinex.hegemonlauncher.mediaserver.plex

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class DecisionLabContinuation : ContinuationImpl {
    internal val source: PlexSource
    internal var result: Result<Any?> = Result.success(null)
    internal var objectSlot0: Any? = null
    internal var objectSlot1: Any? = null
    internal var objectSlot2: Any? = null
    internal var objectSlot3: Any? = null
    internal var intSlot0: Int = 0
    internal var objectSlot4: Any? = null
    internal var objectSlot5: Any? = null
    /**
     * Only its sign bit is changed here, leaving the lower bits intact.
     */
    internal var label: Int = 0

    constructor(source: PlexSource, completion: Continuation<Any?>) : super(completion) {
        this.source = source
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks the call as a resumption of this continuation.
        this.label = this.label or 2.shl(30)
        return source.decisionLab(null, null, this)
    }
}
