/*
 * Serves several player-screen callbacks from one class, chosen by kind. Kinds 0 and 1 return
 * dispose handlers for the person panel and the player UI. Kind 2 turns an ExoPlayer down while
 * paused, and any other kind adds watch-party chat rows to a lazy list. The expected types of
 * payload and arg depend on kind, and a mismatch throws ClassCastException at the cast.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

import androidx.media3.exoplayer.ExoPlayer

import com.talvinex.hegemonlauncher.recommendation.DispatchingFunction2

/** Player screen callbacks selected by [kind]: dispose effects, volume ducking and chat rows. */
class PlayerEffectHandler(val kind: Int, val payload: Any?) :
    Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 ->
                PausePersonPanelOnDispose(payload as PersonPanelModels)
            1 ->
                PlayerUIContentOnDispose(payload as Context)
            2 -> {
                val player = payload as ExoPlayer
                val isPaused = arg as Boolean
                // For example, arg true gives 0.15f, 15% of full volume, and false restores 1f.
                val volume = if (isPaused) 0.15f else 1f
                try {
                    player.setVolume(volume)
                } catch (e: Exception) {
                    // Changing the volume is best-effort.
                }
                // Side-effect branches return Unit so that the shared Any? return type holds.
                Unit
            }
            else -> {
                val scope = arg as LazyListScope
                val key = DispatchingFunction2(19)
                val messages = payload as List<*>
                // Adds one row per message, with keys built from selector 19 and the messages
                // list, so an empty list adds nothing.
                scope.items(
                    count = messages.size,
                    key = WatchPartyChatItemsIndexed1(key, messages),
                    contentType = WatchPartyChatItemsIndexed2(messages),
                    // Composable lambda key of the item content.
                    itemContent = composableLambdaInstance(2039820996, true, WatchPartyChatItemsIndexed3(messages))
                        as @Composable LazyItemScope.(Int) -> Unit,
                )
                Unit
            }
        }
    }
}
