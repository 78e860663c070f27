package com.talvinex.hegemonlauncher.p2p.node

import android.content.Context
import android.os.Build
import com.talvinex.hegemonlauncher.p2p.rec.EpisodeRef
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.rec.NowWatching
import com.talvinex.hegemonlauncher.p2p.rec.OutboxSyncAdapter
import com.talvinex.hegemonlauncher.p2p.rec.WatchPartyResult
import com.talvinex.hegemonlauncher.p2p.rooms.RoomsCoordinator
import com.talvinex.hegemonlauncher.p2p.sync.GroupSync
import com.talvinex.hegemonlauncher.p2p.sync.HlcClock
import com.talvinex.hegemonlauncher.p2p.sync.SyncAdapter
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class P2pRuntime(private val context: android.content.Context) {

    /**
     * lock serialises start, stop and grant adoption; background rounds do not take it.
     */
    private val lock = Mutex()
    private val identityLock = Mutex()

    @Volatile
    private var identity: com.talvinex.hegemonlauncher.p2p.identity.Identity? = null
    private val manager by lazy { com.talvinex.hegemonlauncher.p2p.identity.IdentityManager(context) }

    @Volatile
    private var groupSync: GroupSync? = null

    @Volatile
    private var roomsCoordinator: RoomsCoordinator? = null

    @Volatile
    private var mailboxCoordinator: com.talvinex.hegemonlauncher.p2p.rec.MailboxCoordinator? = null

    private val adapters = mutableListOf<SyncAdapter>()

    private val clock = HlcClock()

    private val snapshot = SocialSnapshot()

    private val store by lazy {
        com.talvinex.hegemonlauncher.p2p.sync.RoomSyncStateStore(context)
    }

    suspend fun roomState(roomId: ByteArray) = run {
        loadIdentity()
        rooms.roomState(roomId)
    }

    /**
     * Joins the device group described by [grant]: stops the runtime, adopts the
     * granted identity, records this device, the host and the host's other devices
     * in [group], resets sync state, restarts and asks the host for a clone.
     */
    suspend fun adoptGrant(grant: com.talvinex.hegemonlauncher.p2p.pairing.PairingGrant): Unit = lock.withLock {
        // Stopping first keeps running workers from syncing while the identity and group are being
        // replaced.
        stopLocked()
        val id = manager.adopt(grant.rootSeed, grant.guestCertificate)
        // The new identity is published under identityLock, so it does not race other writers that
        // take that lock.
        identityLock.withLock { identity = id }
        group.addDevice(id.certificate, Build.MODEL, false, true, true)
        group.addDevice(
            cert = grant.hostCertificate,
            name = grant.hostName.ifBlank { null },
            trusted = grant.shareAccounts,
        )
        // Fold in every other device the grant names, so this device's group
        // already holds them before sync starts.
        for (sibling in grant.siblings) {
            group.addDevice(cert = sibling, name = null, trusted = grant.shareAccounts)
        }
        // Sync state is rebuilt for the adopted identity before restarting.
        val syncEngine = com.talvinex.hegemonlauncher.p2p.sync.SyncEngine(
            syncAdapters(), store, clock, id.device.publicKey,
        )
        syncEngine.resetToEmpty()
        startLocked()
        // groupSync can still be null after startLocked; the clone request is then skipped.
        groupSync?.cloneFrom(grant.hostDeviceKey)
        snapshot.requestRefresh()
    }

    /**
     * One round of whichever worker just woke ([round]). Does not take [lock],
     * so it may run concurrently with start/stop or with another round.
     */
    suspend fun runBackgroundRound(round: BackgroundRound) {
        // Any coordinator that is not running is null, so its round does nothing.
        when (round) {
            BackgroundRound.GROUP -> groupSync?.syncAll()
            BackgroundRound.ROOMS -> roomsCoordinator?.syncAll()
            BackgroundRound.MAILBOX -> mailboxCoordinator?.let {
                it.maintenanceRound()
                it.syncAll()
            }
        }
    }

    /**
     * The full uploader set a sync round pushes: the registered [adapters] plus
     * the friends and outbox adapters over [database].
     */
    fun syncAdapters(): ArrayList<SyncAdapter> {
        // Copy under the monitor so a concurrent registration can't change the list mid-read. Each
        // call builds fresh friends and outbox adapters.
        val registered = synchronized(this) { adapters.toList() }
        return ArrayList(
            registered + com.talvinex.hegemonlauncher.p2p.friends.FriendsSyncAdapter(
                accounts = database.friends(),
                states = database.friendStates(),
            ) + OutboxSyncAdapter(database.outbox()),
        )
    }

    suspend fun scheduleWatchParty(
        roomId: ByteArray,
        movie: MovieRef,
        episode: EpisodeRef,
        startMillis: Long,
        allowSpoilers: Boolean,
        suppressDiscussion: Boolean,
    ): WatchPartyResult {
        loadIdentity()
        val result = recs.scheduleWatchParty(
            roomId, movie, episode, startMillis, allowSpoilers, suppressDiscussion,
        )
        // Only a scheduled party nudges sync; other results return unchanged.
        if (result is WatchPartyResult.Scheduled) {
            // Nudge room sync so other devices on the room see the party sooner.
            roomsCoordinator?.syncSoon()
        }
        return result
    }

    companion object {
        @Volatile
        private var instance: P2pRuntime? = null

        fun getOrCreate(context: Context): P2pRuntime {
            // Fast path reads the volatile field without locking; the synchronized block re-checks
            // so concurrent callers still share one instance. Only the application context is
            // kept, so no activity is held for the process lifetime.
            instance?.let { return it }
            return synchronized(this) {
                instance ?: P2pRuntime(context.applicationContext).also { instance = it }
            }
        }
    }

    data class PresenceEntry(val now: NowWatching?, val receivedAtMillis: Long, val deviceHex: String)
}
