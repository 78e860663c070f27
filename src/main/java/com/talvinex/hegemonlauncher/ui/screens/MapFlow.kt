/*
 * Wraps a flow of focus ids so collectors receive LazyColumn indices, each converted by a
 * MapCollector built from personId and rowOrder.
 */
package com.talvinex.hegemonlauncher.ui.screens

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MapFlow(
    private val source: Flow<String>,
    private val personId: Int,
    private val rowOrder: List<String>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(MapCollector(collector, personId, rowOrder))
    }
}
