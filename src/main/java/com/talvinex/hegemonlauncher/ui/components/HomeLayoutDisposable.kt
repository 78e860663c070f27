/*
 * Resets the shared HomeLayoutMode.spotlightTransitioningState flag to false when the owning
 * DisposableEffect leaves composition.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode

/**
 * 首页布局清理组件
 */
class HomeLayoutDisposable : DisposableEffectResult {
    override fun dispose() {
        HomeLayoutMode.spotlightTransitioningState = false
    }
}
