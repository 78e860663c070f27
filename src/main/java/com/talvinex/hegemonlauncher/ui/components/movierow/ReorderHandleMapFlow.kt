package com.talvinex.hegemonlauncher.ui.components.movierow

import T9.u0_2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReorderHandleMapFlow(
    private val source: u0_2<String?>,
    private val handleId: String
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // The source is read only once collect runs, and each call gets its own handle matcher.
        source.collect(ReorderHandleMapCollector(collector, handleId))
    }
}
