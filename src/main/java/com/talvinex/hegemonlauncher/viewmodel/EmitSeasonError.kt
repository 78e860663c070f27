/*
 * Emits an update storing the exception message, possibly null, in seasonError.
 */
package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<LoadStateUpdate>.emitSeasonError(error: Exception) = emit { state ->
    state.copy(seasonError = error.message)
}
