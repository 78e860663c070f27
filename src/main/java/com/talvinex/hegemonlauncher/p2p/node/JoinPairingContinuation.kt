/*
 * Paused-call frame for P2pRuntime.joinPairing. Resuming stores the result and sets label's sign
 * bit, so 0 becomes Integer.MIN_VALUE and 1 becomes 0x80000001. It then re-enters joinPairing with
 * two null arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.talvinex.hegemonlauncher.p2p.node

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class JoinPairingContinuation(val runtime: P2pRuntime, completion: ContinuationImpl) : ContinuationImpl(completion) {
  var `L$0`: kotlin.Any? = null
  var `L$1`: kotlin.Any? = null
  var `L$2`: kotlin.Any? = null
  var result: Result<kotlin.Any?> = Result.success(null)
  var label: Int = 0
  public override fun invokeSuspend(`$result`: Result<kotlin.Any?>): kotlin.Any? {
    this.result = `$result`
    this.label = this.label or Integer.MIN_VALUE
    return runtime.joinPairing(null, null, this)
  }
}
