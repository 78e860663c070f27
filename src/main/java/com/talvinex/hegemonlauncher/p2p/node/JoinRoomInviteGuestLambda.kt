/*
 * Turns P2pRuntime.myCard into a one-argument suspend function value. invoke starts a copy made by
 * create at label 0, which returns either the card or the suspension marker. On resume, label 1
 * rethrows a failure or returns the delivered value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.talvinex.hegemonlauncher.p2p.node

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

internal class JoinRoomInviteGuestLambda(val runtime: P2pRuntime, completion: Continuation<Any?>?) : SuspendLambda(1, completion),
    Function1<Continuation<Any?>, Any?> {
  var label: Int = 0

  /**
   * Builds a new instance sharing runtime, so each invoke starts at label 0.
   */
  public override fun create(completion: Continuation<*>): Continuation<Unit> {
    return JoinRoomInviteGuestLambda(runtime, completion as Continuation<Any?>) as Continuation<Unit>
  }

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    val suspended: Any = COROUTINE_SUSPENDED
    when (this.label) {
      0 -> {
        result.throwOnFailure()
        this.label = 1
        val card: Any? = runtime.myCard(this)
        return if (card === suspended) suspended else card
      }
      // A failed result throws here instead of being returned as null by getOrNull below.
      1 -> result.throwOnFailure()
      else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
    return result.getOrNull()
  }

  public override operator fun invoke(p1: Continuation<Any?>): Any? {
    return (this.create(p1) as JoinRoomInviteGuestLambda).invokeSuspend(Result.success(Unit))
  }
}
