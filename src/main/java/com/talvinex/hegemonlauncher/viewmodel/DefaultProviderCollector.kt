package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that applies default provider when emitted.
 */
internal class DefaultProviderCollector(
    private val model: StreamingProvidersViewModel,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        model.defaultProviderId = value
    }
}
