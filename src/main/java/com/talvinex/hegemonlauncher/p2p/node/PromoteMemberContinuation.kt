/*
 * Resume frame for P2pRuntime.promoteMember with one untyped slot. It keeps the resumed result,
 * ORs the sign bit into label and calls promoteMember with two null arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.talvinex.hegemonlauncher.p2p.node

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class PromoteMemberContinuation(val runtime: P2pRuntime, completion: ContinuationImpl) : ContinuationImpl(completion) {
  var `L$0`: kotlin.Any? = null
  var result: Result<kotlin.Any?> = Result.success(null)
  var label: Int = 0
  public override fun invokeSuspend(`$result`: Result<kotlin.Any?>): kotlin.Any? {
    this.result = `$result`
    this.label = this.label or Integer.MIN_VALUE
    return runtime.promoteMember(null, null, this)
  }
}
