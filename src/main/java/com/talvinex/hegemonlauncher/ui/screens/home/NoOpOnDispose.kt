package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.runtime.DisposableEffectResult

/** Dispose handler with nothing to clean up. */
private object NoOpOnDispose : DisposableEffectResult {
    /**
     * Stateless object, so the same instance can be returned by every such effect.
     */
    override fun dispose() = Unit
}
