package com.talvinex.hegemonlauncher.p2p.node

import android.content.Context
import android.os.BatteryManager
import com.talvinex.hegemonlauncher.p2p.db.SocialDatabase
import com.talvinex.hegemonlauncher.p2p.friends.FriendRegistry
import com.talvinex.hegemonlauncher.p2p.friends.FriendsCoordinator
import com.talvinex.hegemonlauncher.p2p.rec.CommandOutbox
import com.talvinex.hegemonlauncher.p2p.rec.MailboxCoordinator
import com.talvinex.hegemonlauncher.p2p.rec.MailboxManager
import com.talvinex.hegemonlauncher.p2p.rec.RecService
import com.talvinex.hegemonlauncher.p2p.rooms.RoomsCoordinator
import com.talvinex.hegemonlauncher.p2p.sync.DeviceGroup
import com.talvinex.hegemonlauncher.p2p.sync.GroupSync
import com.talvinex.hegemonlauncher.p2p.sync.HlcClock
import com.talvinex.hegemonlauncher.p2p.sync.RoomSyncStateStore
import com.talvinex.hegemonlauncher.p2p.sync.SyncEngine
import com.talvinex.hegemonlauncher.p2p.transport.IrohPeerTransport
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyCoordinator
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class P2pRuntime(private val context: Context) {

    private var node: P2pNode? = null
    /**
     * Volatile so triggerGroupSync and the callbacks built in startLocked can read it without
     * holding lock.
     */
    @Volatile
    private var groupSync: GroupSync? = null
    private var friendsCoordinator: FriendsCoordinator? = null
    @Volatile
    private var roomsCoordinator: RoomsCoordinator? = null
    @Volatile
    private var mailboxCoordinator: MailboxCoordinator? = null
    private var watchPartyCoordinator: WatchPartyCoordinator? = null
    @Volatile
    private var backgroundDriven = false
    /**
     * Read and written only under lock. While above zero, stop records a request instead of
     * stopping.
     */
    private var liveHolds = 0
    @Volatile
    var shareSeenSetting: Boolean
        private set
    val database: SocialDatabase by lazy { SocialDatabase.build(context) }
    private val store by lazy { RoomSyncStateStore(database.roomSyncStateDao()) }
    private val clock: HlcClock
    val commandOutbox: CommandOutbox by lazy { CommandOutbox(database.mailboxOutboxDao()) }
    val friends: FriendRegistry by lazy { FriendRegistry(database) }
    val group: DeviceGroup by lazy { DeviceGroup(database) }
    val mailbox: MailboxManager by lazy { MailboxManager(database) }
    val recs: RecService by lazy { RecService(database) }
    val outboxEvents: SharedFlow<OutboxEvent>
    val friendsNowWatching: StateFlow<Set<String>>

    private val lock = Mutex()
    /**
     * Guarded by lock. start clears it, so a fresh start cancels a stop that holds had deferred.
     */
    private var stopDeferred = false

    /**
     * Start (or return) the node.
     * Idempotent — a second call returns the already-running node.
     */
    suspend fun start(): P2pNode = lock.withLock {
        stopDeferred = false
        startLocked()
    }

    private suspend fun startLocked(): P2pNode {
        // Idempotent: a node that is already running is returned and nothing is rebuilt.
        node?.let { return it }
        val identity = loadIdentity()
        val nodeLoc = P2pNode(
            identity = identity,
            transport = IrohPeerTransport(context, identity.device),
        )
        nodeLoc.start()
        // Assigned only after start returns. If start throws, node stays null and the next call
        // retries.
        node = nodeLoc
        val adapters = syncAdapters()
        val syncNamespaces = adapters.map { it.namespace }.toSet()
        val sync = GroupSync(
            node = nodeLoc,
            group = group,
            engine = SyncEngine(
                adapters = syncAdapters(),
                store = store,
                clock = clock,
                selfDeviceBytes = identity.device.publicKeyBytes(),
            ),
            syncNamespaces = syncNamespaces,
            accepting = !backgroundDriven,
        )
        sync.start()
        groupSync = sync
        friendsCoordinator = FriendsCoordinator(nodeLoc, friends).also { it.start() }
        roomsCoordinator = RoomsCoordinator(
            nodeLoc,
            rooms,
            { loadIdentity().displayName },
            accepting = !backgroundDriven,
        ).also { it.start() }
        // The callbacks read the current rooms coordinator each time they run.
        mailboxCoordinator = MailboxCoordinator(
            node = nodeLoc,
            mailbox = mailbox,
            recIngress = { rec -> recs.ingest(rec) },
            displayNameProvider = { loadIdentity().displayName },
            isCharging = { context.getSystemService(BatteryManager::class.java)?.isCharging == true },
            recipientForGiftId = { giftId -> recs.recipientForGift(giftId) },
            awaitOnline = { deviceNodeId -> roomsCoordinator?.awaitOnline(deviceNodeId) == true },
            dial = { target -> roomsCoordinator?.dial(target) },
            evict = { deviceNodeId -> roomsCoordinator?.evict(deviceNodeId) },
            accepting = !backgroundDriven,
        ).also { it.start() }
        watchPartyCoordinator = WatchPartyCoordinator(
            nodeLoc,
            rooms,
            { message -> mailbox.send(message) },
        ).also { it.start() }
        return nodeLoc
    }

    /**
     * Stop the node and cancel dependent services. Safe to call when not started.
     * While live holds are active the stop is deferred.
     */
    suspend fun stop() = lock.withLock {
        if (liveHolds > 0) {
            stopDeferred = true
            return@withLock
        }
        stopLocked()
    }

    /**
     * Services stop before the node they use. Each field may be null, so calling this when never
     * started does nothing.
     */
    private suspend fun stopLocked() {
        groupSync?.stop()
        groupSync = null
        friendsCoordinator?.stop()
        friendsCoordinator = null
        roomsCoordinator?.stop()
        // From here on, the mailbox callbacks find no rooms coordinator: awaitOnline yields false,
        // and dial and evict do nothing.
        roomsCoordinator = null
        mailboxCoordinator?.stop()
        mailboxCoordinator = null
        watchPartyCoordinator?.stop()
        watchPartyCoordinator = null
        node?.stop()
        node = null
    }

    /**
     * Kick an immediate device-group sync.
     * No-op before [start].
     */
    fun triggerGroupSync() { groupSync?.syncSoon() }

    suspend fun subscribeToWatchParty(capability: ByteArray, eventId: String): Boolean {
        // The identity result is unused. If loading it throws, rooms stay unchanged.
        loadIdentity()
        // Before start there is no coordinator, so the change is stored but no sync is requested.
        return rooms.setRsvp(capability, eventId, true).also { if (it) roomsCoordinator?.syncSoon() }
    }

    suspend fun startWatchParty(capability: ByteArray, startInfoPayload: String): Boolean {
        loadIdentity()
        return rooms.startWatchParty(capability, startInfoPayload).also { if (it) roomsCoordinator?.syncSoon() }
    }

    suspend fun endWatchParty(capability: ByteArray, endHlc: String): Boolean {
        loadIdentity()
        // The host is notified before the room records the end, even if endWatchParty then returns
        // false.
        watchPartyCoordinator?.dispatchToHost(endHlc)
        return rooms.endWatchParty(capability, endHlc).also { if (it) roomsCoordinator?.syncSoon() }
    }

}
