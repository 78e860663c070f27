package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode

/** Resets exit state variables to 0f when leaving the screen. */
private object ResetExitStateOnDispose : DisposableEffectResult {
    /**
     * All three are zeroed together, so none keeps a value from the previous visit.
     */
    override fun dispose() {
        HomeLayoutMode.infoExitState = 0f
        HomeLayoutMode.rowsExitState = 0f
        HomeLayoutMode.menuExitState = 0f
    }
}
