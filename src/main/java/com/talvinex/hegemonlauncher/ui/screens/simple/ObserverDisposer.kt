/*
 * Disposable effect result that removes a PlayerLifecycleObserver from the owner's lifecycle when
 * disposed; with a null owner, disposal does nothing.
 */
package com.talvinex.hegemonlauncher.ui.screens.simple

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import com.talvinex.hegemonlauncher.screensaver.ui.PlayerLifecycleObserver

internal class ObserverDisposer(
    private val lifecycleOwner: LifecycleOwner?,
    private val observer: PlayerLifecycleObserver,
) : DisposableEffectResult {
    override fun dispose() { lifecycleOwner?.lifecycle?.removeObserver(observer) }
}
