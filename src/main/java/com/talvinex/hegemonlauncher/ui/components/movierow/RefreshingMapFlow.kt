/*
 * Wraps a set-valued StateFlow as a Boolean flow: each collection subscribes to the source and
 * maps every set through RefreshingMapCollector.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import kotlinx.coroutines.flow.StateFlow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RefreshingMapFlow(
    private val source: StateFlow<Set<String>>,
    private val id: String
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(RefreshingMapCollector(collector, id))
    }
}
