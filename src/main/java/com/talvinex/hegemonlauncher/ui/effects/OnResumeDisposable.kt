package com.talvinex.hegemonlauncher.ui.effects

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.f_2
import androidx.lifecycle.z_2
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Keeps the exact key, owner and observer the effect was given, so dispose acts on those same
 * instances.
 */
class OnResumeDisposable(
    private val key: Any?,
    private val lifecycleOwner: z_2,
    private val observer: f_2,
) : DisposableEffectResult {
    private val tag = "OnResumeEffect"

    override fun dispose() {
        AppLogger.d(tag, "Removing lifecycle observer, key: $key")
        lifecycleOwner.q().f(observer)
    }
}
