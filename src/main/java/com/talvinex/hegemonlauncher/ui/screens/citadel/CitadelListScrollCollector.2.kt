package com.talvinex.hegemonlauncher.ui.screens.citadel

import kotlinx.coroutines.flow.FlowCollector

internal object CitadelListScrollCollector : FlowCollector<Boolean> {
    /**
     * Passes every scroll-in-progress value on to CitadelData unchanged.
     */
    override suspend fun emit(value: Boolean) = CitadelData.setListScrolling(value)
}
