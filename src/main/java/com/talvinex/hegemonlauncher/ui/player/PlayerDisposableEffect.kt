/*
 * Acts as a DisposableEffect body with two branches chosen by an integer. Branch 0 attaches a
 * MediaServerPlaybackSyncListener to an ExoPlayer and returns a MediaServerPlaybackSyncDispose
 * built with that same listener and the tracker, scope and media data. Any other branch wires
 * VoiceInput callbacks to Compose states and returns WatchPartyChatDispose. The constructor fields
 * are untyped and each branch casts them back to its own types, so callers must fill them in the
 * way that branch reads them.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.mediaserver.PlaybackReporter
import com.talvinex.hegemonlauncher.service.voice.VoiceInput
import kotlinx.coroutines.CoroutineScope

/**
 * 工具：对应 `MediaServerPlaybackSync` 与 `WatchPartyChatPanel` 中 `DisposableEffect { ... }` 的
 * `(DisposableEffectScope) -> DisposableEffectResult` 匿名 lambda。
 */
class PlayerDisposableEffect(
    private val target: Any?,
    private val stateOrTracker: Any?,
    private val scope: Any?,
    private val reporter: Any?,
    private val mediaId: Any?,
    private val title: Any?,
    private val branch: Int
) : Function1<DisposableEffectScope, DisposableEffectResult> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(effectScope: DisposableEffectScope): DisposableEffectResult {
        return when (branch) {
            0 -> {
                val player = target as ExoPlayer
                val tracker = stateOrTracker as Tracker
                val cs = scope as CoroutineScope
                val reporterVal = reporter as PlaybackReporter
                val mediaIdVal = mediaId as String
                val titleVal = title as String

                val listener = MediaServerPlaybackSyncListener(
                    tracker, cs, player, reporterVal, mediaIdVal, titleVal,
                )
                // The listener is registered first, and the same instance is then handed to the
                // dispose result together with the player.
                player.addListener(listener)
                MediaServerPlaybackSyncDispose(player, listener, tracker, cs, reporterVal, mediaIdVal, titleVal)
            }
            else -> {
                // In the voice branch the fields carry other meanings: target is the VoiceInput,
                // stateOrTracker and scope are the listening and voice-active states, reporter is
                // the voice text state, mediaId is the send callback and title is the
                // listening-change callback.
                val listeningState = stateOrTracker as MutableState<Any?>
                val voiceActiveState = scope as MutableState<Any?>
                val voiceInput = target as VoiceInput
                // SyncStateUpdater with branch 1 sets both states to true only when listening
                // turns true. A false value leaves them unchanged.
                voiceInput.setOnListeningChanged(SyncStateUpdater(listeningState, voiceActiveState, 1))
                val voiceTextState = reporter as MutableState<Any?>
                // Index 14 reaches SettingValueSetter's String branch, so each partial result is
                // stored as text in voiceTextState.
                voiceInput.setOnPartialResult(SettingValueSetter(14, voiceTextState))
                val onSend = mediaId as (String) -> Unit
                val onListeningChanged = title as (Boolean) -> Unit
                voiceInput.setOnResult(VoiceResultHandler(onSend, onListeningChanged, voiceActiveState, voiceTextState))
                voiceInput.setOnError(VoiceErrorHandler(onListeningChanged, voiceActiveState, voiceTextState, 2))
                WatchPartyChatDispose(voiceInput, onListeningChanged)
            }
        }
    }
}
