/*
 * Paused-call state for P2pRuntime.markWatched with two untyped slots. Each resume keeps the
 * result, ORs Integer.MIN_VALUE into label and calls markWatched with a null first argument and
 * itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.talvinex.hegemonlauncher.p2p.node

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class MarkWatchedContinuation(val runtime: P2pRuntime, completion: ContinuationImpl) : ContinuationImpl(completion) {
  var `L$0`: kotlin.Any? = null
  var `L$1`: kotlin.Any? = null
  var result: Result<kotlin.Any?> = Result.success(null)
  var label: Int = 0
  public override fun invokeSuspend(`$result`: Result<kotlin.Any?>): kotlin.Any? {
    this.result = `$result`
    this.label = this.label or Integer.MIN_VALUE
    return runtime.markWatched(null, this)
  }
}
