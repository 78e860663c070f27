/*
 * Undoes the registration made by OnResumeEffect. When its DisposableEffect leaves composition or
 * its keys change, dispose removes the observer from the lifecycle it was added to; key is used
 * only in the log line.
 */
package com.talvinex.hegemonlauncher.ui.effects

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.talvinex.hegemonlauncher.util.AppLogger

class OnResumeDisposable(
    private val key: Any?,
    private val lifecycleOwner: LifecycleOwner,
    private val observer: DefaultLifecycleObserver,
) : DisposableEffectResult {
    private val tag = "OnResumeEffect"

    override fun dispose() {
        AppLogger.d(tag, "Removing lifecycle observer, key: $key")
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
