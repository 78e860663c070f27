/*
 * Maps each focused-id value to true only when it equals the handle id; a null focus gives false.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import kotlinx.coroutines.flow.FlowCollector

class ReorderHandleMapCollector(
    private val downstream: FlowCollector<Boolean>,
    private val handleId: String
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        downstream.emit(value == handleId)
    }
}
