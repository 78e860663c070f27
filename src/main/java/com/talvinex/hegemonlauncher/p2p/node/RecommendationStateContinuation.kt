/*
 * Looks up a recommendation state for a RecTarget and MovieRef, after making sure the runtime is
 * started. invokeSuspend is a three-step state machine keyed on label. Step 0 saves runtime,
 * target and ref and awaits ensureStarted, and step 1 restores them after that wait. Both steps
 * then clear the slots and call RecService.recommendationState, and step 2 returns that call's
 * resumed value. Each suspension returns COROUTINE_SUSPENDED to the caller.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.talvinex.hegemonlauncher.p2p.node

import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.rec.RecService
import com.talvinex.hegemonlauncher.p2p.rec.RecTarget
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.throwOnFailure

internal class RecommendationStateContinuation(val runtime: P2pRuntime, val target: RecTarget?, val ref: MovieRef?, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
  var `L$0`: kotlin.Any? = null
  var `L$1`: kotlin.Any? = null
  var `L$2`: kotlin.Any? = null
  var result: Result<kotlin.Any?> = Result.success(null)
  var label: Int = 0
  public override fun invokeSuspend(`$result`: Result<kotlin.Any?>): kotlin.Any? {
    this.result = `$result`
    this.label = this.label or Integer.MIN_VALUE
    var runtime: P2pRuntime = this.runtime
    val label: Int = this.label
    // A set sign bit means this continuation is resumed in place; otherwise a fresh one wraps it
    val continuation: RecommendationStateContinuation
    if ((label and Integer.MIN_VALUE) != 0) {
      // Strips the flag again: a saved label 1 becomes 0x80000001 on entry, and 0x80000001 minus
      // Integer.MIN_VALUE is 1.
      this.label = label - Integer.MIN_VALUE
      continuation = this
    } else {
      continuation = RecommendationStateContinuation(this.runtime, this.target, this.ref, this)
    }
    val stepResult: Result<kotlin.Any?> = continuation.result
    val suspended: kotlin.Any = COROUTINE_SUSPENDED
    val target: RecTarget?
    val ref: MovieRef?
    when (continuation.label) {
      0 -> {
        stepResult.throwOnFailure()
        // This saves runtime, target and ref so that the label-1 resume can restore them.
        continuation.`L$0` = runtime
        continuation.`L$1` = continuation.target
        continuation.`L$2` = continuation.ref
        continuation.label = 1
        if (runtime.ensureStarted(continuation) === suspended) {
          return suspended
        }
        // When ensureStarted returns directly, both are the inputs, matching what the resume path
        // restores.
        ref = continuation.ref
        target = continuation.target
      }
      1 -> {
        ref = continuation.`L$2` as MovieRef?
        target = continuation.`L$1` as RecTarget?
        runtime = continuation.`L$0` as P2pRuntime
        stepResult.throwOnFailure()
      }
      2 -> {
        stepResult.throwOnFailure()
        // A failed lookup throws from the line above; otherwise the resumed value is the final
        // result.
        return stepResult.getOrNull()
      }
      else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
    val service: RecService = runtime.recService
    // The slots are cleared before the second wait, so this frame does not keep the saved objects
    // alive while recommendationState runs.
    continuation.`L$0` = null
    continuation.`L$1` = null
    continuation.`L$2` = null
    // Label 2 sends the next resume straight to returning the service's value.
    continuation.label = 2
    val state: kotlin.Any? = service.recommendationState(target, ref, continuation)
    if (state === suspended) {
      return suspended
    }
    return state
  }
}
