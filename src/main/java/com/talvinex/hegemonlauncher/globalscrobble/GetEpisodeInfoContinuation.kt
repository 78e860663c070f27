/*
 * Carries GlobalScrobbleManager.getEpisodeInfo across suspension points in three saved slots, a
 * label and the last result. invokeSuspend keeps the result and re-enters getEpisodeInfo with this
 * object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.talvinex.hegemonlauncher.globalscrobble

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class GetEpisodeInfoContinuation(
  private val scrobbleManager: GlobalScrobbleManager,
  completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
  var savedState0: Any? = null
  var savedState1: Any? = null
  var savedState2: Any? = null
  var label: Int = 0
  var result: Result<Any?> = Result.success(null)
  override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result
    // Flags the continuation as resumed so the suspend function picks up its saved state.
    label = label or Int.MIN_VALUE
    // The cast exposes the JVM signature: one argument, then the continuation. On resume the
    // argument is always null.
    val getEpisodeInfo = GlobalScrobbleManager::getEpisodeInfo as (GlobalScrobbleManager, Any?, Continuation<Any?>) -> Any?
    return getEpisodeInfo(scrobbleManager, null, this)
  }
}
