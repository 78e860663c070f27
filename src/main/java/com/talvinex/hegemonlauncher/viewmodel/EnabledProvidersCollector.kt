package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that applies enabled providers to the viewmodel when emitted.
 */
internal class EnabledProvidersCollector(
    private val model: StreamingProvidersViewModel,
) : FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        model.enabledProviders = value
    }
}
