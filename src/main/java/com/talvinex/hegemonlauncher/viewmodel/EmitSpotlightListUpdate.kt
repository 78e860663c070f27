/*
 * Wraps the view model in a SpotlightListStateUpdater and hands it to c.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal suspend fun Sb.g_2.emitSpotlightListUpdate(
    model: SpotlightViewModel,
) = c(
    SpotlightListStateUpdater(
        model,
    ),
)
