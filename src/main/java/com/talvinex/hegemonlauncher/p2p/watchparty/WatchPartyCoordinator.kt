/*
 * Coordinates watch parties, both the ones this device hosts and the ones it joins as a guest,
 * over peer connections. createHost and join register their objects in maps keyed by the party id
 * hex. Each object's end callback takes it out of its map and then calls the caller's onEnd. start
 * collects the node's connections on an IO scope and checks each WATCHPARTY connection with a
 * hello handshake before handing it to the matching host. stop closes and forgets every host and
 * guest and cancels the scope.
 */
package com.talvinex.hegemonlauncher.p2p.watchparty

import com.talvinex.hegemonlauncher.p2p.crypto.toHex
import com.talvinex.hegemonlauncher.p2p.identity.DeviceCertificate
import com.talvinex.hegemonlauncher.p2p.node.P2pNode
import com.talvinex.hegemonlauncher.p2p.node.PeerConnection
import com.talvinex.hegemonlauncher.p2p.node.Protocol
import com.talvinex.hegemonlauncher.p2p.rec.EpisodeRef
import com.talvinex.hegemonlauncher.p2p.rooms.RoomManager
import com.talvinex.hegemonlauncher.p2p.rooms.WatchPartyStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.ConcurrentHashMap

class WatchPartyCoordinator(
    private val node: P2pNode,
    private val rooms: RoomManager,
    private val ownDevices: suspend () -> List<DeviceCertificate>,
) {
    private val positionIntervalMs = 5_000L
    private val helloTimeoutMs = 10_000L
    private val dialTimeoutMs = 15_000L
    private val reconnectDelaysMs = listOf(2_000L, 5_000L, 10_000L, 10_000L)

    private val scope = CoroutineScope(Job() + Dispatchers.IO)
    private val hosts = ConcurrentHashMap<String, WatchPartyHost>()
    private val guests = ConcurrentHashMap<String, WatchPartyGuest>()

    fun createHost(
        roomId: ByteArray, partyIdHex: String, hostUserKey: ByteArray, name: String,
        sourceUid: String, ref: EpisodeRef,
        onEnd: () -> Unit,
    ): WatchPartyHost {
        // lateinit lets the end callback refer to its own host. remove(key, value) drops the entry
        // only while it still maps to this instance, so a newer host under the same id survives.
        lateinit var h: WatchPartyHost
        h = WatchPartyHost(roomId, partyIdHex, hostUserKey, positionIntervalMs, sourceUid, name, ref) {
            hosts.remove(partyIdHex, h)
            onEnd()
        }
        hosts[partyIdHex] = h
        return h
    }

    fun join(
        roomId: ByteArray, partyIdHex: String, masterUserKey: ByteArray, myUserKey: ByteArray,
        displayName: String, onEnd: () -> Unit,
    ): WatchPartyGuest {
        // The lambda is evaluated each time the guest invokes it. If the master is this same user,
        // it dials this user's own devices; otherwise it dials the room's known devices for the
        // master key.
        val candidates: suspend () -> List<DeviceCertificate> = {
            if (masterUserKey.contentEquals(myUserKey)) ownDevices() else rooms.devicesOf(masterUserKey)
        }
        lateinit var g: WatchPartyGuest
        // The guest gets three position intervals as its timeout, which is 5,000 × 3 = 15,000 ms.
        g = WatchPartyGuest(
            node, rooms, roomId, partyIdHex, masterUserKey, candidates,
            dialTimeoutMs, helloTimeoutMs, positionIntervalMs * 3, reconnectDelaysMs, displayName,
        ) {
            guests.remove(partyIdHex, g)
            onEnd()
        }
        guests[partyIdHex] = g
        // The guest is put in the map before start, so an end that fires right away still finds
        // and removes it.
        g.start()
        return g
    }

    private suspend fun onIncoming(connection: PeerConnection) {
        if (connection.protocol != Protocol.WATCHPARTY) return
        try {
            val helloFrame = withTimeoutOrNull(helloTimeoutMs) { connection.session.receiveMessage() }
            // A hello that times out, fails to decode or is another message type gets the
            // connection closed without any Reject.
            val hello = helloFrame?.let { WatchPartyMessage.decode(it) } as? WatchPartyMessage.Hello ?: run {
                connection.close(); return
            }
            // Only protocol version 3 is accepted
            if (hello.version != 3) {
                connection.session.sendPayload(WatchPartyMessage.Reject(RejectReason.UNSUPPORTED_VERSION).encode())
                connection.close(); return
            }
            val partyHex = hello.partyId.toHex()
            val host = hosts[partyHex]
            // The host must exist for this party id and also belong to the room the hello names.
            if (host == null || !host.roomId.contentEquals(hello.roomId)) {
                connection.session.sendPayload(WatchPartyMessage.Reject(RejectReason.NOT_HOSTING).encode())
                connection.close(); return
            }
            val state = rooms.state(host.roomId)
            val party = state?.watchParties?.get(partyHex)
            if (state == null || party == null || party.status != WatchPartyStatus.STARTED) {
                connection.session.sendPayload(WatchPartyMessage.Reject(RejectReason.NOT_STARTED).encode())
                connection.close(); return
            }
            if (!state.isMember(connection.peer.userKey)) {
                connection.session.sendPayload(WatchPartyMessage.Reject(RejectReason.NOT_MEMBER).encode())
                connection.close(); return
            }
            // A hello with a null sourceUid skips the source check.
            if (hello.sourceUid != null && hello.sourceUid != host.sourceUid) {
                connection.session.sendPayload(WatchPartyMessage.Reject(RejectReason.SOURCE_MISMATCH).encode())
                connection.close(); return
            }
            // The peer's certificate, if present, is stored with the room manager before the
            // connection goes to the host.
            connection.peer.certificate?.let { rooms.storeDevice(it) }
            host.attach(connection)
        } catch (_: Throwable) {
            runCatching { connection.close() }
        }
    }

    fun updateEpisode(partyIdHex: String, episode: EpisodeRef) {
        hosts[partyIdHex]?.changeEpisode(episode)
    }

    /**
     * This ends the local host for the party and does nothing if no host is registered.
     */
    suspend fun dispatchToHost(partyIdHex: String) {
        hosts[partyIdHex]?.end()
    }

    fun start() {
        // Each connection is handled in its own child coroutine, so one slow hello cannot hold up
        // later connections.
        scope.launch { node.connections.collect { conn -> launch { onIncoming(conn) } } }
    }

    fun stop() {
        hosts.values.forEach { it.close() }
        guests.values.forEach { it.close() }
        hosts.clear()
        guests.clear()
        // Cancelling the scope stops collection and any handshakes still in progress, and start
        // cannot reuse the scope afterwards.
        scope.cancel()
    }

    private companion object {
        const val TAG = "WatchPartyCoordinator"
    }
}
