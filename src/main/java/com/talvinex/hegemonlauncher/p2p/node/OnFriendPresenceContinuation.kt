/*
 * Holds four untyped slots, the pending result and label for a paused P2pRuntime.onFriendPresence
 * call. On resume it saves the result, sets label's top bit and calls onFriendPresence with three
 * null arguments and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.talvinex.hegemonlauncher.p2p.node

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class OnFriendPresenceContinuation(val runtime: P2pRuntime, completion: ContinuationImpl) : ContinuationImpl(completion) {
  var `L$0`: kotlin.Any? = null
  var `L$1`: kotlin.Any? = null
  var `L$2`: kotlin.Any? = null
  var `L$3`: kotlin.Any? = null
  var result: Result<kotlin.Any?> = Result.success(null)
  var label: Int = 0
  public override fun invokeSuspend(`$result`: Result<kotlin.Any?>): kotlin.Any? {
    this.result = `$result`
    this.label = this.label or Integer.MIN_VALUE
    return runtime.onFriendPresence(null, null, null, this)
  }
}
