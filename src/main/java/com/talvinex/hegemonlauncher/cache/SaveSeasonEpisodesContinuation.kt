@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.talvinex.hegemonlauncher.cache

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Resumable frame for saveSeasonEpisodes. The saved fields carry its locals and one flag across
 * suspension points.
 */
private class SaveSeasonEpisodesContinuation(
    private val manager: MovieCacheManager,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var savedLocal0: Any? = null
    var savedLocal1: Any? = null
    var savedLocal2: Any? = null
    var savedLocal3: Any? = null
    var savedLocal4: Any? = null
    var savedLocal5: Any? = null
    var savedLocal6: Any? = null
    var savedLocal7: Any? = null
    var savedFlag0: Boolean = false
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks a resume, so the callee reuses this frame instead of allocating a new
        // one.
        label = label or Int.MIN_VALUE
        return manager.saveSeasonEpisodes(null, 0, null, false, this)
    }
}
