/*
 * Keeps mailboxes in sync with social peers over P2P connections, both as responder and as
 * initiator. Incoming MAILBOX connections from social peers are served by one MailboxSync run and
 * then always closed. syncAll dials each peer's other devices and keeps the first session that
 * answers as the right user. When periodic, start launches a loop that runs housekeeping and
 * mailbox maintenance and then syncAll after a startup delay, then again at each interval.
 * lastFailure holds a per-user backoff shared by every concurrent syncPeer call, and stop cancels
 * all work on the scope.
 */
package com.talvinex.hegemonlauncher.p2p.rec

import android.util.Log
import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import com.talvinex.hegemonlauncher.p2p.node.P2pNode
import com.talvinex.hegemonlauncher.p2p.node.PeerConnection
import com.talvinex.hegemonlauncher.p2p.node.Protocol
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit

/**
 * Sincronizează cutiile poștale cu peer-ii sociali: răspunde la conexiunile
 * `MAILBOX` primite și, dacă e periodic, sincronizează toți peer-ii la interval.
 */
class MailboxCoordinator(
    private val node: P2pNode,
    private val mailbox: MailboxManager,
    private val peers: suspend () -> Iterable<MailboxPeer>,
    private val isSocialPeer: suspend (userKey: ByteArray) -> Boolean,
    private val housekeeping: suspend () -> Unit = {},
    private val ownName: suspend () -> String = { "" },
    private val onPeerName: suspend (userKey: ByteArray, name: String) -> Unit = { _, _ -> },
    private val ownPresenceFor: suspend (peerUserKey: ByteArray) -> NowWatching? = { null },
    private val onPeerPresence: suspend (
        userKey: ByteArray,
        deviceKey: ByteArray,
        note: NowWatching?,
    ) -> Unit = { _, _, _ -> },
    private val periodic: Boolean,
) {
    // The delay counts from the end of a round, so rounds start at least 120_000 ms apart plus
    // however long syncAll took.
    private val intervalMs: Long = DEFAULT_INTERVAL_MS
    // SupervisorJob keeps a failing child, such as one incoming-connection handler, from
    // cancelling the collector or the periodic loop.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val sync = MailboxSync(mailbox)
    // Serialises syncAll, so that the periodic loop and pushNow never run two rounds at once; a
    // second caller waits for the first round to finish.
    private val lock = Mutex()

    /** Momentul ultimului eșec de sincronizare, după cheia de utilizator (hex) a peer-ului. */
    private val lastFailure: HashMap<String, Long> = HashMap()

    fun start() {
        scope.launch {
            // Each connection gets its own child coroutine, so a long session does not hold up the
            // collection of the next one.
            node.connections.collect { c -> launch { onIncoming(c) } }
        }
        if (periodic) scope.launch {
            delay(STARTUP_DELAY_MS)
            while (isActive) {
                // Failures are swallowed so the loop keeps running; if housekeeping throws,
                // maintenance is skipped for that round.
                runCatching {
                    housekeeping()
                    mailbox.maintenance()
                }
                try { syncAll() } catch (t: Throwable) { Log.w(TAG, "sincronizarea cutiei poștale a eșuat", t) }
                delay(intervalMs)
            }
        }
    }

    fun stop() {
        scope.cancel()
    }

    // Same step as the loop's first one, callable on demand; errors are swallowed.
    suspend fun maintenanceRound() {
        runCatching {
            housekeeping()
            mailbox.maintenance()
        }
    }

    /** Pornește imediat o sincronizare a tuturor peer-ilor, pe scopul propriu. */
    fun pushNow() {
        // If a round is already running, this waits on the lock and then runs one more full round.
        scope.launch { try { syncAll() } catch (t: Throwable) { Log.w(TAG, "pushNow eșuat", t) } }
    }

    private suspend fun onIncoming(conn: PeerConnection) {
        // Connections for other protocols are left untouched and are not closed here.
        if (conn.protocol != Protocol.MAILBOX) return
        try {
            // Răspundem doar peer-ilor sociali; conexiunea se închide oricum.
            if (isSocialPeer(conn.peer.userKey)) {
                // Name and presence are attributed to the identity from the connection itself.
                sync.run(
                    conn.session,
                    ownName(),
                    ownPresenceFor(conn.peer.userKey),
                    { note -> onPeerPresence(conn.peer.userKey, conn.peer.deviceKey, note) },
                    { name -> onPeerName(conn.peer.userKey, name) },
                )
                conn.peer.deviceKey.bytesToHex().take(8)
            }
        } catch (t: Throwable) {
            // O singură linie, fără stack trace.
            Log.w(TAG, "sesiune de cutie poștală primită eșuată: ${t.javaClass.simpleName}: ${t.message}")
        } finally {
            // Runs for social and non-social peers alike, and on failure.
            conn.close()
        }
    }

    /**
     * Sincronizează toate peer-ele (paralel, plafonat la [PARALLEL]) și întoarce câte au fost
     * sincronizate cu succes.
     */
    suspend fun syncAll(): Int {
        lock.withLock {
            return coroutineScope {
                // With 10 peers, all 10 asyncs start but at most 4 are inside syncPeer at once;
                // the sum counts successes, so 7 successes return 7, and no peers returns 0.
                val gate = Semaphore(PARALLEL)
                peers().map { peer ->
                    async {
                        gate.withPermit {
                            if (syncPeer(peer)) 1 else 0
                        }
                    }
                }.awaitAll().sum()
            }
        }
    }

    /**
     * Sincronizează un prieten prin primul dispozitiv al lui (altul decât al nostru) care răspunde
     * ca același utilizator. După un eșec, peer-ul e sărit timp de [BACKOFF_MS].
     * @return adevărat dacă sincronizarea a reușit.
     */
    private suspend fun syncPeer(peer: MailboxPeer): Boolean {
        val key = peer.userKey.bytesToHex()
        // Our own device is excluded so we never dial ourselves.
        val targets = peer.devices.filter { !it.deviceKey.contentEquals(node.localDeviceKey) }
        // Returns before the bookkeeping, so a peer with no other device gets no backoff entry.
        if (targets.isEmpty()) return false
        // A failure at time t skips the peer until t + 60_000; a missing key reads as 0, which
        // never blocks.
        val backingOff = synchronized(lastFailure) {
            (lastFailure[key] ?: 0L) + BACKOFF_MS > System.currentTimeMillis()
        }
        if (backingOff) return false
        var synced = false
        for (cert in targets) {
            val conn = try {
                // A failed or timed-out connect (25 s) moves on to the next device.
                node.connect(cert.deviceKey, Protocol.MAILBOX, 25_000L)
            } catch (_: Throwable) {
                null
            } ?: continue
            try {
                // Dispozitivul trebuie să răspundă ca utilizatorul pe care îl sincronizăm.
                if (!conn.peer.userKey.contentEquals(peer.userKey)) continue
                sync.run(
                    conn.session,
                    ownName(),
                    ownPresenceFor(peer.userKey),
                    { note -> onPeerPresence(peer.userKey, conn.peer.deviceKey, note) },
                    { name -> onPeerName(peer.userKey, name) },
                )
                synced = true
                break
            } catch (t: Throwable) {
                key.take(8)
            } finally {
                conn.close()
            }
        }
        // Success clears the backoff; if every device failed, the current time starts a new one.
        synchronized(lastFailure) {
            if (synced) {
                lastFailure.remove(key)
            } else {
                lastFailure[key] = System.currentTimeMillis()
            }
        }
        return synced
    }

    private companion object {
        const val TAG = "MailboxCoordinator"
        const val BACKOFF_MS = 60_000L
        const val DEFAULT_INTERVAL_MS = 120_000L
        const val PARALLEL = 4
        /**
         * The first periodic round waits 25 s after start.
         */
        const val STARTUP_DELAY_MS = 25_000L
    }
}
