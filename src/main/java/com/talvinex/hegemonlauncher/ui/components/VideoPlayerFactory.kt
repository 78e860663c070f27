/*
 * Builds and tears down the view for an ExoPlayer instance. A non-zero mode takes a Context and
 * returns a StyledPlayerView bound to the player. Mode 0 registers a dispose callback that stops
 * and releases that same player.
 */
package com.talvinex.hegemonlauncher.ui.components

import android.content.Context
import android.widget.FrameLayout
import androidx.compose.runtime.DisposableEffectScope
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView

internal class VideoPlayerFactory(
    private val player: Player,
    private val mode: Int,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (mode) {
        // Pausing and clearing the surface come before release. After release the player cannot be
        // reused, so disposal ends its life.
        0 -> (arg as DisposableEffectScope).onDispose {
            player.pause()
            player.clearVideoSurface()
            player.release()
        }
        else -> StyledPlayerView(arg as Context, null).apply {
            this.player = this@VideoPlayerFactory.player
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // Shows the built-in controls, and the buffering spinner appears whenever the player
            // is buffering.
            useController = true
            setShowBuffering(StyledPlayerView.SHOW_BUFFERING_ALWAYS)
        }
    }
}
