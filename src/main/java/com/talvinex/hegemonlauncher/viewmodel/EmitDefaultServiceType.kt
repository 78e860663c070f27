/*
 * Emits a reducer that stores the sort order and default service type together, leaving other
 * state untouched.
 */
package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.emitDefaultServiceType(sortOrder: SpotlightViewModel.SortOrder, serviceType: SpotlightViewModel.ServiceType) {
        emit { state: SpotlightUiState -> state.copy(sortOrder = sortOrder, defaultServiceType = serviceType) }
    }
