/*
 * Disposable effect result that releases the given ExoPlayer when the effect leaves composition.
 */
package com.talvinex.hegemonlauncher.ui.screens.simple

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

internal class PlayerReleaseEffect(private val player: ExoPlayer) : DisposableEffectResult {
    override fun dispose() { player.release() }
}
