/*
 * Exposes the nullable focus-id StateFlow as a Boolean flow; every collection subscribes to the
 * source and maps values through ReorderHandleMapCollector.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import kotlinx.coroutines.flow.StateFlow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReorderHandleMapFlow(
    private val source: StateFlow<String?>,
    private val handleId: String
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(ReorderHandleMapCollector(collector, handleId))
    }
}
