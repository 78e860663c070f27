/*
 * Wraps a single call to P2pRuntime.profileName as a one-argument suspend function. invoke builds
 * a fresh instance through create and starts it at label 0. That step either returns the name at
 * once, or returns the suspension marker and later completes through label 1 with the resumed
 * value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.talvinex.hegemonlauncher.p2p.node

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

internal class JoinFriendInviteGuestLambda(val runtime: P2pRuntime, completion: Continuation<Any?>?) : SuspendLambda(1,
    completion), Function1<Continuation<Any?>, Any?> {
  var label: Int = 0

  public override fun create(completion: Continuation<*>): Continuation<Unit> {
    return JoinFriendInviteGuestLambda(runtime, completion as Continuation<Any?>) as Continuation<Unit>
  }

  public override fun invokeSuspend(`$result`: Result<kotlin.Any?>): kotlin.Any? {
    val suspended: kotlin.Any = COROUTINE_SUSPENDED
    when (this.label) {
      0 -> {
        `$result`.throwOnFailure()
        // Moving to 1 before the call means a later resume lands in the branch that only unwraps
        // the result.
        this.label = 1
        val name: kotlin.Any? = runtime.profileName(this)
        if (name === suspended) {
          return suspended
        }
        return name
      }
      1 -> `$result`.throwOnFailure()
      else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }

    return `$result`.getOrNull()
  }

  public override operator fun invoke(p1: Continuation<Any?>): kotlin.Any? {
    return (this.create(p1) as JoinFriendInviteGuestLambda).invokeSuspend(Result.success(Unit))
  }
}
