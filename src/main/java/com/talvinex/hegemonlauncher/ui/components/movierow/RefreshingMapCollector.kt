/*
 * Turns each set of refreshing ids into a Boolean telling whether this collector's id is in it.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import kotlinx.coroutines.flow.FlowCollector

class RefreshingMapCollector(
    private val downstream: FlowCollector<Boolean>,
    private val id: String
) : FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        downstream.emit(id in value)
    }
}
