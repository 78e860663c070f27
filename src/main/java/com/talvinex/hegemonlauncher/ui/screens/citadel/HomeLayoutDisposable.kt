/*
 * Effect cleanup that switches off the Citadel backdrop flag and clears the hero image held in
 * HomeLayoutMode.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode

internal class HomeLayoutDisposable : DisposableEffectResult {
    override fun dispose() {
        HomeLayoutMode.citadelBackdropState = false
        HomeLayoutMode.citadelImageState = null
    }
}
