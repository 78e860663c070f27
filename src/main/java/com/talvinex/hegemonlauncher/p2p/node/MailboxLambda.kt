/*
 * Asks the runtime's FriendRegistry whether a sender, given as a ByteArray, is allowed, packaged
 * as a two-argument suspend function. invoke hands the bytes to create, which parks them in
 * saved0. Label 0 then reads them back and calls isAllowed, returning its answer or the suspension
 * marker, and a resume at label 1 returns the delivered value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.talvinex.hegemonlauncher.p2p.node

import com.talvinex.hegemonlauncher.p2p.friends.FriendRegistry
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

internal class MailboxLambda(val runtime: P2pRuntime, completion: Continuation<Any?>?) : SuspendLambda(2, completion),
    Function2<ByteArray, Continuation<Any?>, Any?> {
  /**
   * Holds the sender bytes between create and the first invokeSuspend; only create sets it.
   */
  var saved0: kotlin.Any? = null
  var label: Int = 0

  public override fun invokeSuspend(`$result`: Result<kotlin.Any?>): kotlin.Any? {
    val suspended: kotlin.Any = COROUTINE_SUSPENDED
    when (this.label) {
      0 -> {
        `$result`.throwOnFailure()
        val from: ByteArray = this.saved0 as ByteArray
        val registry: FriendRegistry = runtime.friends
        // Set before calling isAllowed so a resume skips straight to unwrapping.
        this.label = 1
        val allowed: kotlin.Any? = registry.isAllowed(from, this)
        return if (allowed === suspended) suspended else allowed
      }
      1 -> `$result`.throwOnFailure()
      else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
    return `$result`.getOrNull()
  }

  public override fun create(value: kotlin.Any?, completion: Continuation<*>): Continuation<Unit> {
    val lambda = MailboxLambda(runtime, completion as Continuation<Any?>)
    lambda.saved0 = value
    return lambda as Continuation<Unit>
  }

  public override operator fun invoke(p1: ByteArray, p2: Continuation<Any?>): kotlin.Any? {
    return (this.create(p1, p2) as MailboxLambda).invokeSuspend(Result.success(Unit))
  }
}
