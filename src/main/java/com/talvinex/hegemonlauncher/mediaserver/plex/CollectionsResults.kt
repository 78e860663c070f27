/*
 * Runs inside a CoroutineScope and gathers the collections of several library sections: it starts
 * one concurrent CollectionsSectionFetch per section with a usable key, then awaits them one after
 * another and returns their Net results as a list in section order. Work is a resumable state
 * machine driven by label, where 0 is the first run and 1 a return from a suspended await. Between
 * suspensions the iterator and result list live in fields so the loop continues where it stopped.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.talvinex.hegemonlauncher.mediaserver.plex

import com.talvinex.hegemonlauncher.mediaserver.common.Net

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class CollectionsResults(
    private val secs: List<PlexDirectoryDto>,
    private val source: PlexSource,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    // Holds the coroutine scope on the first run and the collected results while awaiting.
    private var scopeOrResults: Any? = null
    internal var pending: Iterator<Deferred<Net>>? = null
    internal var target: MutableCollection<Net>? = null
    internal var label: Int = 0

    /**
     * The scope arrives as value and is stored so the first invokeSuspend can launch the fetches
     * in it.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val created = CollectionsResults(secs, source, completion as Continuation<Any?>)
        created.scopeOrResults = value
        return created as Continuation<Unit>
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? =
        (create(scope, completion) as CollectionsResults).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val iterator: Iterator<Deferred<Net>>
        val results: MutableCollection<Net>
        when (this.label) {
            0 -> {
                // Rethrows if the coroutine was started with a failure, before any fetch is
                // launched.
                result.getOrThrow()
                val scope = scopeOrResults as CoroutineScope
                val deferreds = ArrayList<Deferred<Net>>()
                for (dto in secs) {
                    var key: String? = dto.key
                    var deferred: Deferred<Net>? = null
                    // Null and blank keys are skipped: keys "1", " ", null, "4" start two fetches
                    // and yield a two-element list.
                    if (key != null) {
                        if (key.isBlank()) {
                            key = null
                        }
                        if (key != null) {
                            deferred = scope.async(
                                block = CollectionsSectionFetch(source, key, null) as suspend CoroutineScope.() -> Net
                            )
                        }
                    }
                    if (deferred != null) {
                        deferreds.add(deferred)
                    }
                }
                results = ArrayList(deferreds.size)
                iterator = deferreds.iterator()
            }

            1 -> {
                val resumedInto = target as MutableCollection<Net>
                iterator = pending as Iterator<Deferred<Net>>
                results = scopeOrResults as MutableCollection<Net>
                // A failed await is rethrown here; otherwise the resumed value joins the results
                // before the loop continues.
                resumedInto.add(result.getOrThrow() as Net)
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        while (iterator.hasNext()) {
            val deferred = iterator.next()
            // Saving state before each await lets a suspension resume at state 1 with the same
            // iterator and list.
            scopeOrResults = results
            pending = iterator
            target = results
            this.label = 1
            val await: suspend () -> Any? = { deferred.await() }
            val awaited = await.startCoroutineUninterceptedOrReturn(this)
            if (awaited === suspended) {
                return suspended
            }
            results.add(awaited as Net)
        }

        return results as List<Net>
    }
}
