/*
 * Effect cleanup that passes false to ServerAvailabilityRegistry.setSuppressed when the effect is
 * disposed.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.components.movierow.ServerAvailabilityRegistry

internal class ServerAvailabilityDisposable : DisposableEffectResult {
    override fun dispose() = ServerAvailabilityRegistry.setSuppressed(false)
}
