/*
 * Orbit reducer helper that swaps in the given service type while keeping every other state field.
 */
package com.talvinex.hegemonlauncher.viewmodel

import org.orbitmvi.orbit.syntax.Syntax

suspend fun Syntax<SpotlightState, Nothing>.updateServiceType(type: SpotlightViewModel.ServiceType) {
    // Forward the selected service type
    reduce { state.copy(serviceType = type) }
}
