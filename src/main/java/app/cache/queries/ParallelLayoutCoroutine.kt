/*
 * Builds a y.D_2 detector from callbacks that wrap the observer and runs it on the pointer input
 * scope through I1_2.f. label tells the first start apart from the resume after suspension.
 */
package app.cache.queries

import I6.V6_2
import y.I1_2

/** Runs the drag detector built from the observer's callbacks on the pointer input scope. */
class ParallelLayoutCoroutine(
    @JvmField val pointerScope: M0.A_2,
    @JvmField val observer: DragObserver,
    completion: r9.c_2?,
) : t9.i_2(2, completion), B9.e_2 {

    @JvmField
    var label: Int = 0

    override fun create(value: Any?, completion: r9.c_2?): r9.c_2 {
        return ParallelLayoutCoroutine(pointerScope, observer, completion)
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        // create ignores the Q9.A_2 argument and copies only pointerScope and observer, so each
        // invoke starts at label 0 with no earlier progress.
        return (create(o as Q9.A_2, o1 as r9.c_2) as ParallelLayoutCoroutine).invokeSuspend(n9.z_2.a)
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
            val observer = this.observer
            // All callback objects and the kotlin.jvm.internal.v_2 are made anew on each start, so
            // nothing is shared between two runs of the detector.
            val startCallback = DragStartCallback(observer, 0)
            val eventCallback = DragEventCallback(observer, 0)
            val secondEventCallback = DragEventCallback(observer, 1)
            val observerCallback = C.F0_2(4, observer)
            val adapter = CallbackAdapter(6, startCallback)
            val eventAdapter = p0.c_2(7, eventCallback)
            val filter = ga.p_2(13)
            val reference = kotlin.jvm.internal.v_2()
            // The detector's constructor takes its arguments by position. Swapping adapter,
            // observerCallback, secondEventCallback or eventAdapter would route the observer's
            // callbacks to different slots.
            val detector = y.D_2(
                filter,
                reference,
                null,
                adapter,
                observerCallback,
                secondEventCallback,
                eventAdapter,
                null
            )
            if (I1_2.f(pointerScope, detector, this) === suspended) {
                return suspended
            }
        }
        return done
    }
}
