/*
 * Runs P2pRuntime.releaseLiveHold as a suspend block that takes a CoroutineScope, ignoring both
 * the scope and the value releaseLiveHold produces. invoke starts a fresh copy at label 0. If
 * releaseLiveHold suspends, the marker goes back up, and the resume at label 1 only rethrows a
 * failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.talvinex.hegemonlauncher.p2p.node

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

internal class JoinWatchPartyLambda(val runtime: P2pRuntime, completion: Continuation<Any?>?) : SuspendLambda(2, completion),
    Function2<CoroutineScope, Continuation<Any?>, Any?> {
  var label: Int = 0

  /**
   * The scope value is dropped; only runtime and completion reach the new instance.
   */
  public override fun create(value: kotlin.Any?, completion: Continuation<*>): Continuation<Unit> {
    return JoinWatchPartyLambda(runtime, completion as Continuation<Any?>) as Continuation<Unit>
  }

  public override fun invokeSuspend(`$result`: Result<kotlin.Any?>): kotlin.Any? {
    val suspended: kotlin.Any = COROUTINE_SUSPENDED
    when (this.label) {
      0 -> {
        `$result`.throwOnFailure()
        this.label = 1
        if (runtime.releaseLiveHold(this) === suspended) {
          return suspended
        }
      }
      1 -> `$result`.throwOnFailure()
      else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }

    // Both the direct path and the resumed path end here, so the block yields Unit whenever it
    // completes.
    return Unit
  }

  public override operator fun invoke(p: CoroutineScope, p2: Continuation<Any?>): kotlin.Any? {
    return (this.create(p, p2) as JoinWatchPartyLambda).invokeSuspend(Result.success(Unit))
  }
}
