package com.talvinex.hegemonlauncher.p2p.sync

import android.util.Log
import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.node.P2pNode
import com.talvinex.hegemonlauncher.p2p.node.PeerConnection
import com.talvinex.hegemonlauncher.p2p.node.Protocol
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Orchestrează sincronizarea într-o [DeviceGroup]: o buclă periodică (client: se
 * conectează la membrii grupului), sincronizare imediată la cerere ([syncSoon]) și partea
 * de server (tratează conexiunile primite de pe [P2pNode.connections]).
 */
class GroupSync(
    private val node: P2pNode,
    private val group: DeviceGroup,
    private val engine: SyncEngine,
    private val sections: Set<String>,
    /** Pornește bucla periodică; partea de server rulează oricum. */
    private val periodic: Boolean,
) {
    /**
     * SupervisorJob keeps the scope alive when one child fails, so a failed incoming session or
     * sync does not cancel the server collector or the loop.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val intervalMs = DEFAULT_INTERVAL_MS
    private var loop: Job? = null

    fun start() {
        // Server: fiecare conexiune primită e tratată separat; filtrarea se face în onIncoming.
        scope.launch {
            // Each connection runs in its own child coroutine, so a slow session does not hold up
            // the next one.
            node.connections.collect { conn ->
                launch { onIncoming(conn) }
            }
        }

        // Client: buclă periodică spre membrii grupului.
        if (periodic) {
            loop = scope.launch {
                delay(STARTUP_DELAY_MS)
                while (isActive) {
                    try {
                        syncAll()
                    } catch (t: Throwable) {
                        Log.w(TAG, "sincronizare periodică eșuată", t)
                    }
                    // The delay also follows a failed round, so retries wait the full interval.
                    delay(intervalMs)
                }
            }
        }
    }

    fun stop() {
        // This cancels the server collector, the loop, and any syncSoon or clone work. A cancelled
        // scope runs no new coroutines, so start() after stop() launches nothing.
        scope.cancel()
    }

    /** Sincronizare imediată cu toți membrii (fire&forget). */
    fun syncSoon() {
        scope.launch {
            try {
                syncAll()
            } catch (t: Throwable) {
                Log.w(TAG, "syncSoon eșuat", t)
            }
        }
    }

    /**
     * Sincronizează cu toți membrii grupului. Un peer la care sincronizarea eșuează apare
     * în rezultat cu valoarea null.
     */
    suspend fun syncAll(): Map<String, Int?> {
        val results = mutableMapOf<String, Int?>()
        for (peer in group.peers()) {
            val id = peer.deviceKeyHex
            results[id] = try {
                // A failure with one peer only sets that peer's entry to null. The remaining peers
                // are still synced, one after another.
                syncWith(hexToBytes(id), forceFull = false)
            } catch (t: Throwable) {
                null
            }
        }
        return results
    }

    /**
     * **Clonarea** datelor de la dispozitivul-gazdă: o sincronizare completă, reîncercată de
     * cel mult [CLONE_ATTEMPTS] ori, cu o pauză de [CLONE_RETRY_MS] între încercări.
     */
    fun cloneFrom(hostDeviceKey: ByteArray) {
        scope.launch {
            repeat(CLONE_ATTEMPTS) {
                val applied = try {
                    syncWith(hostDeviceKey, forceFull = true)
                } catch (t: Throwable) {
                    null
                }
                // Any non-null result ends cloning, including 0 applied changes. Every failed
                // attempt, even the last, waits 5 s, so pauses total at most 6 × 5 s = 30 s.
                if (applied != null) return@launch
                delay(CLONE_RETRY_MS)
            }
        }
    }

    /**
     * Sincronizează cu [deviceKey] pe protocolul GROUP și întoarce numărul de schimbări aplicate.
     * Întoarce null dacă dispozitivul e revocat, nu poate fi contactat sau cheia peer-ului nu
     * corespunde nodului local. [forceFull] cere o sincronizare completă.
     */
    suspend fun syncWith(deviceKey: ByteArray, forceFull: Boolean): Int? {
        if (group.isRevoked(deviceKey)) return null
        val conn = node.connect(deviceKey, Protocol.GROUP, 25_000L) ?: return null
        return conn.use {
            // The session is used only when the peer's deviceKey equals the local one. Returning
            // null inside use still closes the connection.
            if (!conn.peer.userKey.contentEquals(node.localUserKey)) return null
            val snapshot = group.allowedSections(conn.peer.deviceKey, sections)
            engine.run(
                session = conn.session,
                only = snapshot,
                deviceGroup = group,
                force = forceFull,
            ).totalApplied
        }
    }

    /** Partea de server a sincronizării: tratează o conexiune primită pe protocolul GROUP. */
    private suspend fun onIncoming(conn: PeerConnection) {
        if (conn.protocol != Protocol.GROUP) return
        try {
            if (!conn.peer.userKey.contentEquals(node.localUserKey)) return
            // Dispozitivele revocate sunt respinse fără sesiune.
            if (group.isRevoked(conn.peer.deviceKey)) {
                // Only the first 8 hex characters of the key are logged.
                Log.w(TAG, "conexiune respinsă de la dispozitiv revocat ${bytesToHex(conn.peer.deviceKey).take(8)}…")
                return
            }
            // Certificatul peer-ului e înregistrat în grup.
            conn.peer.certificate?.let { group.add(it, null, false) }

            // Doar secțiunile permise peer-ului.
            val snapshot = group.allowedSections(conn.peer.deviceKey, sections)
            engine.run(
                session = conn.session,
                only = snapshot,
                deviceGroup = group,
                force = false,
            )
        } catch (t: Throwable) {
            Log.w(TAG, "sincronizare primită eșuată: ${t.javaClass.simpleName}: ${t.message}")
        } finally {
            // This runs on every path inside try, including the revocation return, so the session
            // is always closed there.
            conn.close()
        }
    }

    companion object {
        private const val TAG = "GroupSync"

        /**
         * 10 × 60 × 1000 = 600,000 ms, which is 10 minutes.
         */
        const val DEFAULT_INTERVAL_MS = 10L * 60 * 1000
        private const val STARTUP_DELAY_MS = 15_000L
        /** Clonarea: gazda poate fi momentan indisponibilă. */
        private const val CLONE_ATTEMPTS = 6
        private const val CLONE_RETRY_MS = 5_000L
    }
}
