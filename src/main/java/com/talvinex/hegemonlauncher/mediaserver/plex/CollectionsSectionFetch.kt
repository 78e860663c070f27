/*
 * Fetches the collections of one library section by calling sectionCollections on the source's
 * client with the given key, as a two-state coroutine body passed to async. State 0 starts the
 * call with this object as continuation and returns its value at once unless it suspends; state 1
 * handles the later resumption and hands back what the call produced.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.talvinex.hegemonlauncher.mediaserver.plex

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class CollectionsSectionFetch(
    private val source: PlexSource,
    private val key: String,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    internal var label: Int = 0

    /**
     * The scope value is not kept, since the body needs only source and key.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        CollectionsSectionFetch(source, key, completion as Continuation<Any?>) as Continuation<Unit>

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? =
        (create(scope, completion) as CollectionsSectionFetch).invokeSuspend(
            Result.success(Unit)
        )

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                result.getOrThrow()
                val client = source.client
                this.label = 1
                val fetch: suspend () -> Any? = { client.sectionCollections(key) }
                val fetched = fetch.startCoroutineUninterceptedOrReturn(this)
                return if (fetched === suspended) suspended else fetched
            }

            // Returns the fetched value, or rethrows the failure the call resumed with.
            1 -> return result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
