/*
 * Turns a preload exception into a ShowError action passed to c.
 */
package com.talvinex.hegemonlauncher.viewmodel

import Sb.g_2

private suspend fun g_2<SpotlightAction>.emitPreloadError(e: Exception) {
    c(SpotlightAction.ShowError("Failed to preload: ${e.message}"))
}
