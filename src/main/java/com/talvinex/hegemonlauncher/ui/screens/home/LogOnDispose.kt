package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.runtime.DisposableEffectResult

/** Dispose handler of the logging effect; it has nothing to clean up. */
private object LogOnDispose : DisposableEffectResult {
    /**
     * This is left empty. Returning it meets the DisposableEffect contract with no cleanup.
     */
    override fun dispose() {
    }
}
