/*
 * Serves two player-view callbacks through one Function1 chosen by caseIndex. Branch 0 seeks
 * relative to the current position and increments a MutableIntState counter. Any other value
 * builds the PlayerView, stores it in surfaceState and returns it.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.talvinex.hegemonlauncher.R

/**
 * Shared callback: [caseIndex] 0 seeks by the given offset and bumps a counter, any other value
 * inflates the [PlayerView] for the given context.
 */
internal class PlayerSurfaceFactory(
    private val player: ExoPlayer,
    private val surfaceState: MutableState<*>,
    private val caseIndex: Int
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val startPositionMs = value as Long
                // The target is clamped to 0 through the duration. A negative, unknown duration
                // raises the upper bound to Long.MAX_VALUE. For example, position 5000 with offset
                // -10000 seeks to 0, and position 50000 with offset 10000 and duration 55000 seeks
                // to 55000.
                player.seekTo((player.currentPosition + startPositionMs).coerceIn(0L, player.duration.takeIf { it >= 0L } ?: Long.MAX_VALUE))
                val stateRef = surfaceState as MutableIntState
                stateRef.intValue = stateRef.intValue + 1
                Unit
            }

            else -> {
                val ctx = value as Context
                val playerViewLayout = R.layout.view_player_surface
                val view = LayoutInflater.from(ctx)
                    .inflate(playerViewLayout, null) as PlayerView
                view.player = player
                // The view is inflated with a null parent, so MATCH_PARENT (-1) layout params must
                // be set here.
                view.layoutParams = FrameLayout.LayoutParams(-1, -1)
                view.useController = false
                view.keepScreenOn = true
                val subtitleView = view.subtitleView
                if (subtitleView != null) {
                    // 8 is View.GONE, which hides the player's own subtitle view.
                    subtitleView.visibility = 8
                }
                @Suppress("UNCHECKED_CAST")
                val stateRef = surfaceState as MutableState<View?>
                stateRef.value = view
                view
            }
        }
    }
}
