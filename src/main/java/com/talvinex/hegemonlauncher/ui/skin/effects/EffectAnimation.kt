/*
 * Packs three callbacks behind one function type, chosen by kind. Kind 0 publishes a focus target
 * to FocusFxHost.target, while kind 1 and every other value move a scroll by the change in an
 * animated value. The scroll constructor keeps a running total in field i of a shared t_2, so each
 * call passes on only the delta since the previous call. The focus constructor always sets kind 0.
 */
package com.talvinex.hegemonlauncher.ui.skin.effects

import B6.f_2

import G6.Y2

import Q0.u_2

import java.io.Serializable
import java.util.concurrent.CancellationException

import kotlin.jvm.internal.t_2
import kotlin.math.abs

import u.l_2

import y.c1_2

import z.d_2
import z.k_2

import z0.U_2

/** One-argument function whose behaviour is selected by [kind]. */
class EffectAnimation : (Any?) -> Unit {
    val kind: Int
    val amount: Float
    val state: Serializable
    val subject: Any
    val payload: Any

    constructor(amount: Float, accumulated: t_2, scrollScope: c1_2, onScroll: (Float) -> Unit, kind: Int) {
        this.kind = kind
        this.amount = amount
        state = accumulated
        subject = scrollScope
        payload = onScroll
    }

    constructor(focusId: String, shape: U_2, effects: List<*>, amount: Float) {
        kind = 0
        state = focusId
        subject = shape
        payload = effects
        this.amount = amount
    }

    override fun invoke(arg: Any?) { when (kind) {
        0 -> {
            val c = arg as u_2
            // Both the upper and lower 32 bits of c.m(), read as Int, must be positive, or nothing
            // is published.
            if (c.i() && (c.m() shr 32).toInt() > 0 &&
                (c.m() and 0xffffffffL).toInt() > 0
            ) {
                val rect = Y2.a(c.e(0L), f_2.b(c.m()))
                val focusId = state as String
                val shape = subject as U_2
                val effects = payload as List<*>
                val current = FocusFxHost.target
                val amount = this.amount
                // Publish a new target only when something about it changed.
                if (current == null || current.focusId != focusId || current.bounds != rect ||
                    current.effects !== effects || current.shape != shape || current.amount != amount
                ) {
                    // effects is compared by reference, so an equal but newly built list still
                    // replaces the target.
                    FocusFxHost.target = FocusFxHost.Target(focusId, rect, shape, effects, amount)
                }
            }
        }
        1 -> {
            val scope = arg as l_2
            val abs = abs((scope.e.value as Number).toFloat())
            val amount = this.amount
            val abs2 = abs(amount)
            val accumulated = state as t_2
            val animated = scope.e
            val scrollScope = subject as c1_2
            val onScroll = payload as d_2
            // Once the value's magnitude reaches |amount|, it is coerced against amount, scope.a()
            // runs and the total jumps to the coerced value. Before that, with amount 100, total
            // 90 and value 95, k_2.c gets 5 and the total becomes 95.
            if (abs >= abs2) {
                val coerced = k_2.d((animated.value as Number).toFloat(), amount)
                k_2.c(scope, scrollScope, onScroll, coerced - accumulated.i)
                scope.a()
                accumulated.i = coerced
            } else {
                k_2.c(scope, scrollScope, onScroll, (animated.value as Number).toFloat() - accumulated.i)
                accumulated.i = (animated.value as Number).toFloat()
            }
        }
        else -> {
            val scrollScope = subject as c1_2
            val scope = arg as l_2
            val coerced = k_2.d((scope.e.value as Number).toFloat(), amount)
            val accumulated = state as t_2
            val delta = coerced - accumulated.i
            var consumed: Float
            try {
                // A CancellationException counts as nothing consumed and calls scope.a().
                consumed = scrollScope.a(delta)
            } catch (e: CancellationException) {
                scope.a()
                consumed = 0f
            }
            (payload as (Float) -> Unit).invoke(consumed)
            val abs3 = abs(delta - consumed)
            // For delta 10 and consumed 9.2, the 0.8 left over exceeds 0.5, so scope.a() runs. The
            // total then grows by 9.2, not by the full delta.
            if (abs3 > 0.5f || coerced != (scope.e.value as Number).toFloat()) {
                scope.a()
            }
            accumulated.i += consumed
        }
    } }
}
