/*
 * Unregisters the given observer from its owner's lifecycle when the owning DisposableEffect
 * leaves composition, so it receives no further lifecycle events.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 生命周期观察者清理组件
 */
class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
