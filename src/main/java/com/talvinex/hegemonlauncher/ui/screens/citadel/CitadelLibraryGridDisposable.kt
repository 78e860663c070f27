package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.runtime.DisposableEffectResult

/** Tears down the grid: clears the scroll flag. */
class CitadelLibraryGridDisposable : DisposableEffectResult {
    override fun dispose() {
        // Disposal resets the flag, so it cannot stay true after the grid leaves composition.
        CitadelData.listScrolling = false
    }
}
