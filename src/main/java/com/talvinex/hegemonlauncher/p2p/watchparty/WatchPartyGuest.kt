/*
 * Keeps a guest connected to a watch party and turns the master's frames into flows that the
 * player and UI observe. The loop in start calls runOnce, which dials through dial, sends Hello,
 * and reads frames until the party ends or the link goes quiet or fails. Between attempts the loop
 * waits the next entry of reconnectDelaysMs. Each frame updates link, members, episode, master or
 * chat, and update stamps master playback with elapsed time and a rising seq. The closed flag, set
 * in finish, stops the loop, and finish skips its work once the flag is set.
 */
package com.talvinex.hegemonlauncher.p2p.watchparty

import android.os.SystemClock
import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.crypto.toHex
import com.talvinex.hegemonlauncher.p2p.identity.DeviceCertificate
import com.talvinex.hegemonlauncher.p2p.node.P2pNode
import com.talvinex.hegemonlauncher.p2p.node.PeerConnection
import com.talvinex.hegemonlauncher.p2p.node.Protocol
import com.talvinex.hegemonlauncher.p2p.rec.EpisodeRef
import com.talvinex.hegemonlauncher.p2p.rooms.RoomManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Follower side of a watch party: dials one of the master's devices on the WATCHPARTY protocol,
 * says Hello, and turns the master's frames into state the player follows. Reconnects after
 * [reconnectDelaysMs] while the party runs; [onEnd] runs once when it ends for good.
 */
class WatchPartyGuest(
    private val node: P2pNode,
    private val rooms: RoomManager,
    val roomId: ByteArray,
    private val partyIdHex: String,
    private val masterUserKey: ByteArray,
    private val candidates: suspend () -> List<DeviceCertificate>,
    private val dialTimeoutMs: Long,
    private val helloTimeoutMs: Long,
    /** Without any frame for this long the master counts as offline. */
    private val staleAfterMs: Long,
    private val reconnectDelaysMs: List<Long>,
    private val displayName: String,
    private val onEnd: () -> Unit,
) {
    /**
     * Holds every coroutine that start launches; close cancels it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The live connection, read by requestPause and sendChat. It is null between connections, and
     * sends do nothing then.
     */
    @Volatile private var conn: PeerConnection? = null
    @Volatile private var closed = false

    /**
     * Starts as Connecting, becomes Connected on Welcome and MasterOffline between attempts, and
     * ends as Rejected or Ended.
     */
    private val _link = MutableStateFlow<GuestLink>(GuestLink.Connecting)
    val link: StateFlow<GuestLink> = _link.asStateFlow()

    /** Hex user keys of the followers present, as the master reports them. */
    private val _members = MutableStateFlow<Set<String>>(emptySet())
    val members: StateFlow<Set<String>> = _members.asStateFlow()

    /**
     * Null until the first playback frame, and runOnce waits helloTimeoutMs for a frame while it
     * is null. It is never reset to null, so reconnects wait staleAfterMs instead.
     */
    private val _master = MutableStateFlow<MasterPlayback?>(null)
    val master: StateFlow<MasterPlayback?> = _master.asStateFlow()

    private val _episode = MutableStateFlow<EpisodeRef?>(null)
    val episode: StateFlow<EpisodeRef?> = _episode.asStateFlow()

    /**
     * No replay and 32 buffered lines. tryEmit never suspends the reader. With DROP_OLDEST, a
     * collector that falls 32 lines behind loses the oldest ones, and lines sent with no collector
     * are not kept.
     */
    private val _chatMessages = MutableSharedFlow<WatchPartyMessage.ChatText>(
        replay = 0,
        extraBufferCapacity = 32,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val chatMessages: SharedFlow<WatchPartyMessage.ChatText> = _chatMessages.asSharedFlow()

    /** One-way delay estimate to the master in ms (half the last hello round trip). */
    @Volatile var pathLatency: Long = 0L
        private set

    /**
     * Incremented only in update, on the reading coroutine.
     */
    private var seq = 0L

    fun start() {
        scope.launch {
            var attempt = 0
            var resume = false
            while (isActive && !closed) {
                val ended = runOnce(resume)
                if (ended || closed) break
                // Every attempt after the first sends Hello with resume set to true.
                resume = true
                // A connection that reached Connected resets the backoff. Example with delays
                // [1000, 2000]: after a drop from Connected the loop waits 1000, then 2000, and a
                // third failure finds no entry and gives up with GAVE_UP_OFFLINE.
                if (_link.value is GuestLink.Connected) attempt = 0
                val wait = reconnectDelaysMs.getOrNull(attempt++) ?: run {
                    finish(GuestLink.Ended(EndReason.GAVE_UP_OFFLINE))
                    return@launch
                }
                // The timestamp marks the first failure of the outage and is kept through later
                // failed attempts.
                if (_link.value !is GuestLink.MasterOffline) _link.value = GuestLink.MasterOffline(System.currentTimeMillis())
                delay(wait)
            }
        }
    }

    /** One connection: true when the party ended (End or Reject), false to reconnect. */
    private suspend fun runOnce(resume: Boolean): Boolean {
        // Finding no reachable master device counts as a failed attempt, not an end.
        val c = dial() ?: return false
        conn = c
        try {
            // Elapsed-realtime time of the Hello, from which Welcome derives the round trip.
            val sentAt = SystemClock.elapsedRealtime()
            c.session.sendPayload(
                WatchPartyMessage.Hello(3, roomId, partyIdHex.hexToBytes(), resume, null).encode(),
            )
            while (!closed) {
                // A timeout and end of stream (null) both return false, so the caller reconnects.
                val frame = withTimeoutOrNull(if (_master.value == null) helloTimeoutMs else staleAfterMs) {
                    c.session.receiveMessage()
                } ?: return false
                // A frame that fails to decode is skipped, and the connection stays open.
                when (val msg = WatchPartyMessage.decode(frame) ?: continue) {
                    is WatchPartyMessage.Welcome -> {
                        // Example: a Welcome arriving 180 ms after Hello gives a pathLatency of
                        // 90.
                        pathLatency = (SystemClock.elapsedRealtime() - sentAt) / 2
                        _members.value = msg.members.map { it.toHex() }.toSet()
                        // A Welcome with no episode keeps the previous one.
                        msg.episode?.let { _episode.value = it }
                        _link.value = GuestLink.Connected
                        update(msg.positionMs, msg.playing, MasterPlayback.Cause.WELCOME, null)
                    }
                    is WatchPartyMessage.Position -> update(msg.positionMs, msg.playing, MasterPlayback.Cause.POSITION, null)
                    is WatchPartyMessage.Play -> update(msg.positionMs, true, MasterPlayback.Cause.PLAY, null)
                    is WatchPartyMessage.Pause -> update(msg.positionMs, false, MasterPlayback.Cause.PAUSE, msg.by)
                    is WatchPartyMessage.Seek -> update(msg.positionMs, msg.playing, MasterPlayback.Cause.SEEK, null)
                    is WatchPartyMessage.Join -> _members.value = _members.value + msg.userKey.toHex()
                    is WatchPartyMessage.Leave -> _members.value = _members.value - msg.userKey.toHex()
                    is WatchPartyMessage.EpisodeChange -> _episode.value = msg.episode
                    is WatchPartyMessage.ChatText -> _chatMessages.tryEmit(msg)
                    is WatchPartyMessage.Reject -> {
                        finish(GuestLink.Rejected(msg.reason))
                        return true
                    }
                    is WatchPartyMessage.End -> {
                        finish(GuestLink.Ended(msg.reason))
                        return true
                    }
                    else -> Unit
                }
            }
            // Reached only when closed was set during reading, so the loop does not reconnect.
            return true
        } catch (t: Throwable) {
            // Any throw, including a failed send, ends this attempt and returns false.
            return false
        } finally {
            // Cleared before closing, so requestPause and sendChat stop using this connection.
            conn = null
            runCatching { c.close() }
        }
    }

    private fun update(positionMs: Long, playing: Boolean, cause: MasterPlayback.Cause, by: ByteArray?) {
        // Each state gets elapsed realtime at receipt and a fresh seq, so two frames with the same
        // position and playing flag still yield different seq values.
        _master.value = MasterPlayback(positionMs, playing, SystemClock.elapsedRealtime(), cause, by, ++seq)
    }

    /** Dials the master's devices in turn; only a device that answers as the master is kept. */
    private suspend fun dial(): PeerConnection? {
        for (cert in candidates()) {
            if (cert.deviceKey.contentEquals(node.localDeviceKey)) continue
            // dialTimeoutMs bounds each dial twice, through the coroutine timeout and through
            // node.connect. A throw or a timeout moves on to the next certificate.
            val c = runCatching {
                withTimeoutOrNull(dialTimeoutMs) { node.connect(cert.deviceKey, Protocol.WATCHPARTY, dialTimeoutMs) }
            }.getOrNull() ?: continue
            // A peer that answers with another user key is closed and skipped.
            if (c.peer.userKey.contentEquals(masterUserKey)) return c
            c.close()
        }
        // The result is also null when candidates is empty or lists only this device.
        return null
    }

    /** Asks the master to pause the party at [positionMs]. */
    suspend fun requestPause(positionMs: Long) {
        // Sends nothing when no connection is open, and send failures are swallowed.
        conn?.let { runCatching { it.session.sendPayload(WatchPartyMessage.PauseRequest(positionMs).encode()) } }
    }

    suspend fun pausePartyAt(positionMs: Long) = requestPause(positionMs)

    /** Sends a chat line to the party through the master. */
    suspend fun sendChat(text: String) {
        conn?.let { runCatching { it.session.sendPayload(WatchPartyMessage.ChatSend(text).encode()) } }
    }

    private fun finish(state: GuestLink) {
        if (closed) return
        closed = true
        _link.value = state
        onEnd()
    }

    /** Leaves the party. */
    fun close() {
        // finish marks the party Ended with ENDED_BY_MASTER and runs onEnd before the connection
        // closes. A guest that has already finished keeps its earlier state.
        finish(GuestLink.Ended(EndReason.ENDED_BY_MASTER))
        conn?.let { runCatching { it.close() } }
        // Cancelling the scope stops the loop in start, including any reconnect delay.
        scope.cancel()
    }
}
