package app.cache.queries

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import observer.ChangeObserver
import observer.ChangeObserverBlock

/** Suspend block that runs [target]'s observer block and waits for it to finish. */
class StoreRefreshCoroutine(
    val target: ChangeObserver,
) : suspend (Q9.A_2) -> Unit {
    override suspend fun invoke(scope: Q9.A_2) {
        // Suspends until the observer block passed to Q9.C_2.n resumes the continuation, unless
        // that call returns a result at once.
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            Q9.C_2.n(ChangeObserverBlock(target, null), continuation)
        }
    }
}
