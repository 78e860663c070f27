/*
 * Cleanup for a DisposableEffect on the search screen: when the effect leaves composition, it
 * empties the shared ServerAvailabilityRegistry.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.components.movierow.ServerAvailabilityRegistry

/**
 * Очищает реестр при выходе с экрана поиска
 */
internal class ServerRegistryDisposable : DisposableEffectResult {
    override fun dispose() {
        ServerAvailabilityRegistry.clear()
    }
}
