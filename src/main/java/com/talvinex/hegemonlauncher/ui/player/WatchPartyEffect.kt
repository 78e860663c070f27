/*
 * Sets up watch-party syncing for a player as the body of a disposable effect. When a watch-party
 * handle exists and a runtime is available, it chooses a player listener based on whether this
 * side is the master. It then attaches that listener and launches a coroutine that runs the party
 * job, using the room id decoded from hex. The listener, job, player and sync state are then
 * handed to onDisposeWatchParty, whose result becomes the effect's dispose action.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.social.RecsGlue
import kotlinx.coroutines.launch

internal class WatchPartyEffect(
    private val watchParty: WatchPartyHandle?,
    private val context: Context,
    private val player: ExoPlayer,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val syncState: WatchPartySyncState,
    private val listenerRef: java.util.concurrent.atomic.AtomicReference<Player.Listener?>,
    private val ownerState: MutableState<WatchPartyOwnerState>,
    private val callbackRef: java.util.concurrent.atomic.AtomicReference<WatchPartyCallbacks>,
    private val onEvent: (WatchPartyEvent) -> Unit,
    private val job: (Long, Boolean) -> Unit,
    private val pendingState: MutableState<PendingApproval?>,
    private val focusRequester: FocusRequester,
) : (DisposableEffectScope) -> DisposableEffectResult {

    /**
     * Compose calls this with the effect scope, because the class itself is the function type that
     * DisposableEffect takes.
     */
    override fun invoke(effectScope: DisposableEffectScope): DisposableEffectResult {
        val wpHandle = watchParty
        // The runtime is looked up only when a handle is present.
        val runtime = if (wpHandle != null) {
            RecsGlue.getRuntimeIfEnabled(context)
        } else {
            null
        }

        // With no handle or no runtime, nothing is attached or launched, and the dispose action
        // does nothing.
        if (wpHandle == null || runtime == null) {
            return effectScope.onDispose { }
        }

        val roomIdBytes = hexToBytes(wpHandle.roomIdHex)
        val capturedSyncState = syncState
        val capturedPlayer = player
        val capturedListenerRef = listenerRef
        val capturedOwnerState = ownerState
        val capturedCallbackRef = callbackRef
        val capturedOnEvent = onEvent
        val capturedJob = job
        val capturedPendingState = pendingState
        val capturedFocusRequester = focusRequester
        // The master side gets an owner listener that is given ownerState, while every other side
        // gets a reference listener that is given callbackRef instead.
        val eventListener = if (wpHandle.iAmMaster) {
            createOwnerListener(
                syncState = capturedSyncState,
                listenerRef = capturedListenerRef,
                player = capturedPlayer,
                ownerState = capturedOwnerState,
                scope = scope
            )
        } else {
            createReferenceListener(
                syncState = capturedSyncState,
                callbackRef = capturedCallbackRef,
                player = capturedPlayer,
                scope = scope
            )
        }

        // The listener is attached before the job starts, and this same instance is later passed
        // to onDisposeWatchParty.
        capturedPlayer.addListener(eventListener)

        // The coroutine runs in the supplied scope, and its Job is kept so it can be passed to
        // disposal.
        val watchPartyJob = scope.launch {
            runWatchPartyJob(
                runtime = runtime,
                watchPartyHandle = wpHandle,
                roomIdBytes = roomIdBytes,
                player = capturedPlayer,
                listenerRef = capturedListenerRef,
                syncState = capturedSyncState,
                onEvent = capturedOnEvent,
                callbackRef = capturedCallbackRef,
                job = capturedJob,
                pendingState = capturedPendingState,
                focusRequester = capturedFocusRequester
            )
        }

        // The returned result is what Compose runs when the effect leaves composition or restarts.
        return onDisposeWatchParty(
            player = capturedPlayer,
            listener = eventListener,
            watchPartyJob = watchPartyJob,
            syncState = capturedSyncState
        )
    }
}
