/*
 * When its effect is disposed, it writes three shared HomeLayoutMode fields back to their off
 * values: both flags become false and the spotlight image state becomes null.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode

/** Resets the backdrop state immediately on exit. */
private object ResetBackdropOnDispose : DisposableEffectResult {
    override fun dispose() {
        HomeLayoutMode.backdropState = false
        HomeLayoutMode.spotlightSide = false
        HomeLayoutMode.spotlightImageState = null
    }
}
