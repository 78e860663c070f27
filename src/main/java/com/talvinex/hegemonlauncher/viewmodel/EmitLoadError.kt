/*
 * Emits an ErrorStateUpdater built from the exception and the constant 3.
 */
package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ErrorStateUpdater>.emitLoadError(e: Exception) = emit(ErrorStateUpdater(e, 3))
