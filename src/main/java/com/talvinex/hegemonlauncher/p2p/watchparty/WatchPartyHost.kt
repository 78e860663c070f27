/*
 * Runs the hosting side of a watch party. Each attached PeerConnection gets a bounded outbox, a
 * writer coroutine that drains it and a reader coroutine that turns PauseRequest and ChatSend
 * frames into the local pauseRequests and chatMessages flows. A ticker started at construction
 * broadcasts a Position every positionIntervalMs. The link map and per-user session counts change
 * only under linksLock, and members is rebuilt from the counts on every attach and detach. When a
 * reader ends it closes its outbox, which ends the writer; the writer then calls detach, which
 * closes the connection and may broadcast Leave.
 */
package com.talvinex.hegemonlauncher.p2p.watchparty

import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import com.talvinex.hegemonlauncher.p2p.node.PeerConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.security.SecureRandom
import java.util.concurrent.atomic.AtomicLong

/**
 * Master's coordinator. Owns the list of follower links, drains a per-connection
 * outbox so a slow peer can't stall position broadcasts, and converts inbound
 * PauseRequest / ChatSend frames to local events the master UI consumes.
 */
class WatchPartyHost(
    val roomId: ByteArray,
    private val partyIdHex: String,
    private val myUserKey: ByteArray,
    private val positionIntervalMs: Long,
    val sourceUid: String,
    @Volatile private var versionKey: String,
    @Volatile private var episode: com.talvinex.hegemonlauncher.p2p.rec.EpisodeRef,
    private val onClosed: () -> Unit,
) {
    /**
     * SupervisorJob keeps one failing link coroutine from cancelling the ticker or other links;
     * shutdownLinks cancels this scope, which stops everything launched here.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * attach checks this both before and inside the lock, so a connection that arrives during
     * shutdown is closed instead of being registered.
     */
    @Volatile private var closed = false

    private class FollowerLink(
        val userHex: String,
        val conn: PeerConnection,
        val outbox: Channel<WatchPartyMessage>,
    ) { lateinit var writerJob: kotlinx.coroutines.Job }

    private val linksLock = Mutex()
    /**
     * Keyed by a fresh id per attach, so two sockets from one user are separate entries sharing
     * one userSessionCounts slot.
     */
    private val links = HashMap<Long, FollowerLink>()
    // Counts active sessions per userKey-hex; member is "present" while count > 0.
    // A user may hold more than one socket.
    private val userSessionCounts = HashMap<String, Int>()
    private val nextLinkId = AtomicLong(0L)

    private val _members = MutableStateFlow<Set<String>>(emptySet())
    val members: StateFlow<Set<String>> = _members.asStateFlow()

    /**
     * With replay 0, emissions made while nothing collects are lost; DROP_OLDEST means tryEmit
     * never fails once 8 are buffered.
     */
    private val _pauseRequests = MutableSharedFlow<ByteArray>(
        replay = 0,
        extraBufferCapacity = 8,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val pauseRequests: SharedFlow<ByteArray> = _pauseRequests.asSharedFlow()

    private val _chatMessages = MutableSharedFlow<WatchPartyMessage.ChatText>(
        replay = 0,
        extraBufferCapacity = 32,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val chatMessages: SharedFlow<WatchPartyMessage.ChatText> = _chatMessages.asSharedFlow()

    /** Master-supplied playback snapshot. */
    @Volatile var snapshotProvider: (suspend () -> PlaybackSnapshot?)? = null

    init {
        // If snapshotProvider is null or returns null, followers still receive position 0 with
        // playing false on every tick.
        scope.launch {
            while (isActive) {
                delay(positionIntervalMs)
                val snap = snapshotProvider?.invoke()
                val masterPos = snap?.positionMs ?: 0L
                val masterPlaying = snap?.isPlaying ?: false
                broadcast(WatchPartyMessage.Position(masterPos, System.currentTimeMillis(), masterPlaying))
            }
        }
    }

    internal suspend fun attach(conn: PeerConnection) {
        if (closed) { runCatching { conn.close() }; return }
        val userHex = conn.peer.userKey.bytesToHex()
        val id = nextLinkId.incrementAndGet()
        // DROP_OLDEST makes trySend non-suspending, so a slow follower loses its oldest queued
        // message (the 33rd pending message evicts the 1st) instead of stalling broadcast.
        val outbox = Channel<WatchPartyMessage>(capacity = 32, onBufferOverflow = BufferOverflow.DROP_OLDEST)
        val link = FollowerLink(userHex, conn, outbox)
        // first is computed before the increment: a count of 0 gives true (new member), while 1 or
        // more means an extra socket for someone already present.
        val isFirstSession = linksLock.withLock {
            if (closed) { runCatching { conn.close() }; return }
            links[id] = link
            val first = (userSessionCounts[userHex] ?: 0) == 0
            userSessionCounts[userHex] = (userSessionCounts[userHex] ?: 0) + 1
            _members.value = userSessionCounts.filter { it.value > 0 }.keys
            first
        }

        // Send welcome with current state + roster (including the master).
        val snap = snapshotProvider?.invoke()
        // Taken after this link is registered, so it includes the new user and the master;
        // distinct collapses users holding several sockets.
        val roster = (linksLock.withLock { links.values.map { it.userHex }.distinct() } + myUserKey.bytesToHex()).distinct()
        // Queued before the writer exists; the channel buffers it, so Welcome is the first frame
        // this follower receives. durationMs is -1 when there is no snapshot.
        outbox.trySend(WatchPartyMessage.Welcome(
            positionMs = snap?.positionMs ?: 0L,
            playing = snap?.isPlaying ?: false,
            durationMs = snap?.durationMs ?: -1L,
            members = roster.map { it.hexToBytes() },
            versionKey = versionKey,
            episode = episode,
        ))

        // Broadcast Join when this is the user's first session (not a reconnect adding
        // a second socket).
        if (isFirstSession) {
            val joinMsg = WatchPartyMessage.Join(conn.peer.userKey)
            scope.launch {
                // Excludes only this link's id; the joining user learns the roster from Welcome
                // instead.
                val snapshot = linksLock.withLock { links.filterKeys { it != id }.values.toList() }
                for (other in snapshot) other.outbox.trySend(joinMsg)
            }
        }

        // Writer
        val writerJob = scope.launch {
            try {
                // Ends when the outbox is closed and drained or when a send throws; either way
                // detach runs next.
                for (msg in outbox) conn.session.sendPayload(msg.encode())
            } catch (_: Throwable) {
                // exit
            }
            detach(id, conn)
        }
        link.writerJob = writerJob

        // Reader
        scope.launch {
            try {
                while (isActive) {
                    // A null frame is treated as end of stream.
                    val frame = conn.session.receiveMessage() ?: break
                    when (val msg = WatchPartyMessage.decode(frame)) {
                        is WatchPartyMessage.PauseRequest -> _pauseRequests.tryEmit(conn.peer.userKey)
                        is WatchPartyMessage.ChatSend -> {
                            val text = msg.text.trim()
                            if (text.isNotEmpty()) {
                                // The sender key comes from the authenticated peer, not the frame,
                                // and the host assigns a fresh 8-byte random msgId.
                                val sid = conn.peer.userKey
                                val chatMsg = WatchPartyMessage.ChatText(
                                    System.currentTimeMillis(), text, sid, msgId = ByteArray(8).also { SecureRandom().nextBytes(it) }
                                )
                                // Goes to every link, including the sender's own, so the sender
                                // sees the host-stamped copy.
                                broadcast(chatMsg)
                                _chatMessages.tryEmit(chatMsg)
                            }
                        }
                        else -> { /* host doesn't act on others */ }
                    }
                }
            } catch (_: Throwable) { /* exit */ }
            // Closing the outbox lets the writer send what is queued, exit and call detach, so
            // teardown for a link runs through its writer.
            outbox.close()
        }
    }

    /**
     * Returns early if the link is already gone, for example after shutdownLinks cleared the map,
     * so no Leave is sent then.
     */
    private suspend fun detach(linkId: Long, connection: PeerConnection) {
        val (userHex, isLastSession) = linksLock.withLock {
            val removed = links.remove(linkId) ?: return
            val userHex = removed.userHex
            // A missing count defaults to 1, so it yields 0 and counts as the last session.
            val remaining = (userSessionCounts[userHex] ?: 1) - 1
            val last = remaining <= 0
            if (last) userSessionCounts.remove(userHex)
            else userSessionCounts[userHex] = remaining
            _members.value = userSessionCounts.filter { it.value > 0 }.keys
            Pair(userHex, last)
        }
        runCatching { connection.close() }
        if (isLastSession) {
            // This link is already removed, so Leave reaches only the remaining followers.
            broadcast(WatchPartyMessage.Leave(userHex.hexToBytes()))
        }
    }

    fun changeEpisode(newEpisode: com.talvinex.hegemonlauncher.p2p.rec.EpisodeRef) {
        // Updated before broadcasting so any Welcome built afterwards carries the new episode.
        episode = newEpisode
        broadcast(WatchPartyMessage.EpisodeChange(newEpisode))
    }

    fun broadcast(msg: WatchPartyMessage) {
        scope.launch {
            // Links are copied under the lock and sent to outside it; trySend on a closed outbox
            // simply fails.
            val snapshot = linksLock.withLock { links.values.toList() }
            for (link in snapshot) link.outbox.trySend(msg)
        }
    }

    /** Master UI leaves: tear down all links without announcing End. */
    fun close() {
        if (closed) return
        closed = true
        // No End is sent; followers just see their connections close.
        scope.launch {
            shutdownLinks()
            onClosed()
        }
    }

    /** Master UI ends the party: announce End, drain, shut down. */
    suspend fun end() {
        if (closed) return
        closed = true
        broadcast(WatchPartyMessage.End(EndReason.ENDED_BY_MASTER))
        // Gives the End broadcast time to be queued and written before shutdownLinks closes the
        // outboxes.
        kotlinx.coroutines.delay(400)
        shutdownLinks()
        onClosed()
    }

    private fun String.hexToBytes(): ByteArray {
        // Reads two hex characters per byte: "ab12" becomes [0xab, 0x12]. A trailing odd character
        // is ignored.
        val out = ByteArray(length / 2)
        for (i in out.indices) out[i] = substring(i * 2, i * 2 + 2).toInt(16).toByte()
        return out
    }

    fun sendChat(text: String) {
        val trimmed = text.trim()
        if (trimmed.isEmpty()) return
        // The limit is in UTF-8 bytes, not characters: 200 three-byte characters make 600 bytes,
        // so the message is silently dropped.
        if (trimmed.toByteArray().size > 480) return
        val id = ByteArray(8).also { java.security.SecureRandom().nextBytes(it) }
        val msg = WatchPartyMessage.ChatText(System.currentTimeMillis(), trimmed, myUserKey, id)
        broadcast(msg)
        _chatMessages.tryEmit(msg)
    }

    private suspend fun shutdownLinks() {
        // Clearing the map under the lock makes the writers' later detach calls return early, so
        // shutdown sends no Leave messages.
        val all = linksLock.withLock { links.values.toList().also { links.clear(); userSessionCounts.clear() } }
        for (link in all) link.outbox.close()
        for (link in all) {
            // Each writer gets up to one second to flush its queue; a timeout is swallowed and
            // teardown continues.
            runCatching { kotlinx.coroutines.withTimeout(1_000) { link.writerJob.join() } }
        }
        for (link in all) runCatching { link.conn.close() }
        // Cancelling last also stops the position ticker and any readers still waiting on
        // receiveMessage.
        scope.cancel()
    }

    companion object {
        private const val TAG = "WatchPartyHost"
    }
}
