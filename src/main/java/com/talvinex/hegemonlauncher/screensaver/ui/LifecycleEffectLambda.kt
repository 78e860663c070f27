/*
 * Disposable effect that attaches a PlayerLifecycleObserver, built from the player and a mode, to
 * the owner's lifecycle and detaches that same observer on dispose. A null owner registers nothing
 * and removes nothing.
 */
package com.talvinex.hegemonlauncher.screensaver.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer

class LifecycleEffectLambda(val lc: LifecycleOwner?, val p: ExoPlayer, private val mode: Int) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(r: DisposableEffectScope): DisposableEffectResult {
        return when (mode) {
            // Mode 0 passes 0 to the observer and every other mode passes 1, so only zero versus
            // non-zero matters.
            0 -> {
                val observer = PlayerLifecycleObserver(p, 0)
                lc?.lifecycle?.addObserver(observer)
                r.onDispose { lc?.lifecycle?.removeObserver(observer) }
            }
            else -> {
                val observer = PlayerLifecycleObserver(p, 1)
                lc?.lifecycle?.addObserver(observer)
                r.onDispose { lc?.lifecycle?.removeObserver(observer) }
            }
        }
    }

}
