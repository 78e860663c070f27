/*
 * Starts SyncRoutine on the pointer input scope through I1_2.f and finishes when that call
 * completes, as a two-state coroutine driven by label.
 */
package app.cache.queries

import I6.V6_2
import y.I1_2

/** Runs [SyncRoutine] for each gesture on the pointer input scope. */
class LoadStateCoroutine(
    @JvmField val pointerScope: M0.A_2,
    @JvmField val observer: DragObserver,
    completion: r9.c_2?,
) : t9.i_2(2, completion), B9.e_2 {

    @JvmField
    var label: Int = 0

    override fun create(value: Any?, completion: r9.c_2?): r9.c_2 {
        return LoadStateCoroutine(pointerScope, observer, completion)
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        // create ignores the Q9.A_2 argument and builds a fresh instance, so each invoke starts
        // from label 0.
        return (create(o as Q9.A_2, o1 as r9.c_2) as LoadStateCoroutine).invokeSuspend(n9.z_2.a)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = s9.a_2.COROUTINE_SUSPENDED
        val done = n9.z_2.a
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            V6_2.b(result)
        } else {
            V6_2.b(result)
            label = 1
            val routine = SyncRoutine(observer, null)
            // label is set to 1 before the call, so a resume after suspension skips straight to
            // the completed path.
            if (I1_2.f(pointerScope, routine, this) === suspended) {
                return suspended
            }
        }
        return done
    }
}
