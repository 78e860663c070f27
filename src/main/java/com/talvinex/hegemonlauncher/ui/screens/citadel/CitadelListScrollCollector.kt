package com.talvinex.hegemonlauncher.ui.screens.citadel

import kotlinx.coroutines.flow.FlowCollector

/**
 * It holds no state, so one shared instance serves every collection.
 */
internal object CitadelListScrollCollector : FlowCollector<Boolean> {
    // Publishes each emitted value to the shared CitadelData holder.
    override suspend fun emit(value: Boolean) {
        CitadelData.listScrolling = value
    }
}
