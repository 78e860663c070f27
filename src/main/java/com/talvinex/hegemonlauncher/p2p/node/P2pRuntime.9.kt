package com.talvinex.hegemonlauncher.p2p.node

import android.util.Log
import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.rec.MailboxCoordinator
import com.talvinex.hegemonlauncher.p2p.rooms.RoomsCoordinator
import com.talvinex.hegemonlauncher.p2p.sync.GroupSync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

class P2pRuntime {

    @Volatile
    private var groupSync: GroupSync? = null

    @Volatile
    private var mailboxCoordinator: MailboxCoordinator? = null

    @Volatile
    private var roomsCoordinator: RoomsCoordinator? = null

    private var node: P2pNode? = null

    /** Guards the node's lifecycle and the live-hold state. */
    private val lock = Mutex()

    private val snapshot: SocialSnapshot

    private val outboxScope: CoroutineScope

    /** Set once the outbox has been resumed in this process. */
    private val outboxStarted = AtomicBoolean()

    /** Presence per friend, keyed by the friend's hex fingerprint. */
    private val presenceByFriend = HashMap<String, PresenceEntry>()

    /** Number of live holds currently retaining the running node. */
    private var liveHolds = 0

    /** A deferred stop, run once the last hold is released. */
    private var stopDeferred = false

    /**
     * Takes a hold on the node, cancelling any deferred stop, and returns the
     * started node.
     */
    suspend fun acquireLiveHold(): P2pNode {
        lock.withLock {
            liveHolds += 1
            // A new hold cancels any pending stop, so the node stays up for this holder.
            stopDeferred = false
            return startLocked()
        }
    }

    /**
     * Releases a hold on the node. Runs a deferred stop once the last hold
     * drops.
     */
    suspend fun releaseLiveHold() {
        lock.withLock {
            // Clamped so an extra release cannot push the count below zero, where a later hold
            // would bring it back only to zero and release the node while still held.
            liveHolds = (liveHolds - 1).coerceAtLeast(0)
            // The stop runs only when no holds remain and a stop was deferred while the node was
            // held.
            if (liveHolds == 0 && stopDeferred) {
                stopDeferred = false
                stopLocked()
            }
        }
    }

    /**
     * Remove a friend: forgets the registry entry and their presence, then
     * syncs the group.
     */
    suspend fun removeFriend(fp: ByteArray) {
        friends.remove(fp)
        synchronized(presenceByFriend) {
            // Removal and publishing share the lock, so no other presence change can land between
            // them.
            presenceByFriend.remove(bytesToHex(fp))
            publishPresence()
        }
        // The registry entry is already gone, so the sync sees the friend removed.
        groupSync?.syncSoon()
        snapshot.requestRefresh()
    }

    /** Remove a member from a room. */
    suspend fun removeMember(conv: ByteArray, fp: ByteArray): Boolean {
        val ok = rooms.remove(conv, fp)
        roomsCoordinator?.syncSoon()
        snapshot.requestRefresh()
        return ok
    }

    /** Rename a friend. */
    suspend fun renameFriend(fp: ByteArray, alias: String?) {
        friends.rename(fp, alias)
        groupSync?.syncSoon()
        snapshot.requestRefresh()
    }

    /** Rename a room. */
    suspend fun renameRoom(conv: ByteArray, name: String?): Boolean {
        val ok = rooms.rename(conv, name)
        roomsCoordinator?.syncSoon()
        snapshot.requestRefresh()
        return ok
    }

    /**
     * Re-sends everything that did not make it out before: journaled room-feed
     * sends and journaled mailbox intents. Starts at most once.
     */
    fun resumeOutbox() {
        // Only the first caller launches the resend; later calls return at once, even if that
        // first run has not finished.
        if (!outboxStarted.compareAndSet(false, true)) return
        outboxScope.launch {
            // The node is obtained first, so both flushes run only after it.
            node()
            Log.i("P2pRuntime", "outbox restart: ${recs.flushJournaledSends()} journaled roomsFeed send(s) re-sent")
            Log.i("P2pRuntime", "outbox restart: ${mailbox.flushJournaledSends()} journaled mailbox intent(s) re-sent")
        }
    }

    suspend fun roomList() = run {
        loadIdentity()
        rooms.rooms()
    }

    /** The room-scoped feed for a room the device is in. */
    suspend fun roomFeed(conv: ByteArray) = run {
        loadIdentity()
        recs.roomFeed(conv)
    }

    /**
     * Retract the device's recommendation. On success the mailbox is pushed
     * and the rooms are synced.
     */
    suspend fun retractRecommendation(): Boolean {
        loadIdentity()
        val ok = recs.retract(null, null)
        // The mailbox push and room sync run only when the retract succeeded.
        if (ok) {
            mailboxCoordinator?.pushNow()
            roomsCoordinator?.syncSoon()
        }
        return ok
    }

    /** Retract the device's published skin — removes it from the mailbox. */
    suspend fun retractSkin(): Boolean {
        loadIdentity()
        val ok = mailbox.retractSkin(null)
        if (ok) mailboxCoordinator?.pushNow()
        return ok
    }

    /** Revoke a known device from the group. */
    suspend fun revoke(devHex: String) {
        // An unknown device returns here, before any revoke or group sync.
        database.deviceDao().getDevice(devHex) ?: return
        group.revoke(hexToBytes(devHex))
        groupSync?.syncSoon()
    }

}
