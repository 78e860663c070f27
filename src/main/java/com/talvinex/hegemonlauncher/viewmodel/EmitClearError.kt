/*
 * Emits a reducer setting the error text; a null message appears as null.
 */
package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.emitClearError(e: Exception) {
        emit { state: SpotlightUiState -> state.copy(error = "Failed to clear cache: ${e.message}") }
    }
