/*
 * Tracks one press as a resumable state machine. Label 0 waits for the first down through H1_2.c,
 * label 1 resumes with that down, and label 2 loops over pointer events from pointerScope.c. The
 * scope, the first down and label are saved in fields before each suspension so that the resume
 * can restore them. onDown fires once per run, and onUp fires only on the return path.
 */
package app.cache.queries

import I6.V6_2
import y.H1_2

/**
 * Waits for the first press, reports it to the observer, then keeps reading pointer events
 * until that pointer is no longer pressed and reports the release.
 */
class SyncRoutine(
    @JvmField val observer: DragObserver,
    completion: r9.c_2?,
) : t9.h(2, completion), B9.e_2 {

    @JvmField
    var down: M0.w_2? = null

    @JvmField
    var label: Int = 0

    @JvmField
    var scope: Any? = null

    override fun create(value: Any?, completion: r9.c_2?): r9.c_2 {
        val routine = SyncRoutine(observer, completion)
        // The receiver is kept in scope because invokeSuspend reads it back in every state.
        routine.scope = value
        return routine
    }

    override fun invoke(o1: Any?, o2: Any?): Any? {
        return (create(o1 as M0.P_2, o2 as r9.c_2) as SyncRoutine).invokeSuspend(n9.z_2.a)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = s9.a_2.COROUTINE_SUSPENDED
        val observer = this.observer
        var outcome = result
        val pressed: M0.w_2
        val pointerScope: M0.P_2
        if (label == 2) {
            pressed = down!!
            pointerScope = scope as M0.P_2
            V6_2.b(outcome)
        } else {
            if (label == 0) {
                V6_2.b(outcome)
                pointerScope = scope as M0.P_2
                scope = pointerScope
                label = 1
                outcome = H1_2.c(pointerScope, this, 2)
                if (outcome === suspended) {
                    return suspended
                }
            } else if (label == 1) {
                pointerScope = scope as M0.P_2
                V6_2.b(outcome)
            } else {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            pressed = outcome as M0.w_2
            observer.onDown()
            scope = pointerScope
            down = pressed
            label = 2
            outcome = pointerScope.c(M0.o_2.Main, this)
            if (outcome === suspended) {
                return suspended
            }
        }
        while (true) {
            val changes = (outcome as M0.n_2).a as List<*>
            val size = changes.size
            var index = 0
            var stillPressed = false
            while (index < size) {
                val change = changes[index] as M0.w_2
                // A change counts as still pressed only if M0.v_2.f matches its a to the first
                // down's a and its d is true; changes for any other pointer are ignored.
                if (M0.v_2.f(change.a, pressed.a) && change.d) {
                    stillPressed = true
                    break
                }
                index++
            }
            // An empty change list also ends the press, so onUp is reported whenever no matching
            // pressed change is found.
            if (!stillPressed) {
                observer.onUp()
                return n9.z_2.a
            }
            scope = pointerScope
            down = pressed
            label = 2
            outcome = pointerScope.c(M0.o_2.Main, this)
            if (outcome === suspended) {
                return suspended
            }
        }
    }
}
