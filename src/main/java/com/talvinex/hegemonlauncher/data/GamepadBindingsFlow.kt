/*
 * Wraps an upstream flow so each element it emits reaches the downstream collector unchanged, cast
 * to that collector's element type.
 */
package com.talvinex.hegemonlauncher.data

/**
 * Mapped settings flow: every upstream element is passed through [Collector] to the downstream collector.
 */
@Suppress("unused")
private class GamepadBindingsFlow(
    private val unsafeTransform: kotlinx.coroutines.flow.Flow<Any?>
) : kotlinx.coroutines.flow.Flow<Any?> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
        // Each upstream emit suspends until the downstream collector has handled the element.
        unsafeTransform.collect(Collector(collector))
    }

    private class Collector<T>(
        private val unsafeFlow: kotlinx.coroutines.flow.FlowCollector<T>
    ) : kotlinx.coroutines.flow.FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            @Suppress("UNCHECKED_CAST")
            unsafeFlow.emit(value as T)
        }
    }
}
