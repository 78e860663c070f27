package com.talvinex.hegemonlauncher.p2p.rooms

import android.util.Log
import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import com.talvinex.hegemonlauncher.p2p.node.P2pNode
import com.talvinex.hegemonlauncher.p2p.node.PeerConnection
import com.talvinex.hegemonlauncher.p2p.node.Protocol
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Room sync over the node: answers incoming ROOMS connections from room members, and syncs with
 * every member device (own other devices included) on demand or periodically.
 */
class RoomsCoordinator(
    private val node: P2pNode,
    private val rooms: RoomManager,
    private val ownName: suspend () -> String?,
    /** When false (background-driven), only the rounds the scheduler runs do any syncing. */
    private val accepting: Boolean,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val sync = RoomSync(rooms, node.localUserKey)
    private val lock = Mutex()

    /** Last time each device (hex) answered, for [awaitOnline]. */
    private val lastSeen = HashMap<String, Long>()

    fun start() {
        scope.launch {
            node.connections.collect { conn -> launch { onIncoming(conn) } }
        }
        if (accepting) scope.launch {
            delay(STARTUP_DELAY_MS)
            while (isActive) {
                try { syncAll() } catch (t: Throwable) { Log.w(TAG, "sincronizarea camerelor a eșuat", t) }
                delay(INTERVAL_MS)
            }
        }
    }

    fun stop() = scope.cancel()

    /** Syncs soon on the coordinator's own scope. */
    fun syncSoon() {
        scope.launch { try { syncAll() } catch (t: Throwable) { Log.w(TAG, "syncSoon eșuat", t) } }
    }

    fun refresh() = syncSoon()

    private suspend fun onIncoming(conn: PeerConnection) {
        if (conn.protocol != Protocol.ROOMS) return
        try {
            markSeen(conn.peer.deviceKey)
            conn.peer.certificate?.let { rooms.storeDevice(it) }
            sync.run(conn.session, conn.peer.userKey)
        } catch (t: Throwable) {
            Log.w(TAG, "sincronizare de cameră primită eșuată: ${t.javaClass.simpleName}: ${t.message}")
        } finally {
            conn.close()
        }
    }

    /** Syncs with one device of every room member; returns how many users were synced. */
    suspend fun syncAll(): Int = lock.withLock {
        val users = LinkedHashMap<String, ByteArray>()
        users[node.localUserKey.bytesToHex()] = node.localUserKey
        for (summary in rooms.rooms()) {
            for (member in summary.state.members.values) users[member.userKey.bytesToHex()] = member.userKey
        }
        var synced = 0
        for (userKey in users.values) {
            for (cert in rooms.devicesOf(userKey)) {
                if (cert.deviceKey.contentEquals(node.localDeviceKey)) continue
                val conn = dial(cert.deviceKey) ?: continue
                val ok = try {
                    conn.peer.userKey.contentEquals(userKey) && run { sync.run(conn.session, userKey); true }
                } catch (t: Throwable) {
                    false
                } finally {
                    conn.close()
                }
                if (ok) {
                    synced++
                    break
                }
            }
        }
        synced
    }

    /** True when [deviceKey] answered recently or answers a dial now. */
    suspend fun awaitOnline(deviceKey: ByteArray): Boolean {
        val seen = synchronized(lastSeen) { lastSeen[deviceKey.bytesToHex()] }
        if (seen != null && System.currentTimeMillis() - seen < ONLINE_TTL_MS) return true
        val conn = dial(deviceKey) ?: return false
        conn.close()
        return true
    }

    /** Opens a ROOMS connection to [deviceKey], or null when it cannot be reached. */
    suspend fun dial(deviceKey: ByteArray): PeerConnection? = try {
        node.connect(deviceKey, Protocol.ROOMS, DIAL_TIMEOUT_MS)?.also { markSeen(deviceKey) }
    } catch (t: Throwable) {
        null
    }

    /** Forgets that [deviceKey] was online. */
    fun evict(deviceKey: ByteArray) {
        synchronized(lastSeen) { lastSeen.remove(deviceKey.bytesToHex()) }
    }

    private fun markSeen(deviceKey: ByteArray) {
        synchronized(lastSeen) { lastSeen[deviceKey.bytesToHex()] = System.currentTimeMillis() }
    }

    private companion object {
        const val TAG = "RoomsCoordinator"
        const val INTERVAL_MS = 120_000L
        const val STARTUP_DELAY_MS = 20_000L
        const val DIAL_TIMEOUT_MS = 25_000L
        const val ONLINE_TTL_MS = 120_000L
    }
}
