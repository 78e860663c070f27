package com.talvinex.hegemonlauncher.p2p.node

import android.content.Context
import android.content.SharedPreferences
import android.os.BatteryManager
import android.os.Build
import android.util.Log
import androidx.room.Room
import com.talvinex.hegemonlauncher.p2p.backup.BlockStoreSeedBackup
import com.talvinex.hegemonlauncher.p2p.backup.NoSeedBackup
import com.talvinex.hegemonlauncher.p2p.backup.SeedBackup
import com.talvinex.hegemonlauncher.p2p.crypto.SigningKey
import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.crypto.toHex
import com.talvinex.hegemonlauncher.p2p.db.LocalProfileEntity
import com.talvinex.hegemonlauncher.p2p.db.PendingOpEntity
import com.talvinex.hegemonlauncher.p2p.db.SocialDatabase
import com.talvinex.hegemonlauncher.p2p.friends.FriendCard
import com.talvinex.hegemonlauncher.p2p.friends.FriendGuestResult
import com.talvinex.hegemonlauncher.p2p.friends.FriendHostResult
import com.talvinex.hegemonlauncher.p2p.friends.FriendInviteGuest
import com.talvinex.hegemonlauncher.p2p.friends.FriendInviteHost
import com.talvinex.hegemonlauncher.p2p.friends.FriendRegistry
import com.talvinex.hegemonlauncher.p2p.friends.FriendRequest
import com.talvinex.hegemonlauncher.p2p.friends.FriendsCoordinator
import com.talvinex.hegemonlauncher.p2p.friends.ProfileName
import com.talvinex.hegemonlauncher.p2p.identity.DeviceCertificate
import com.talvinex.hegemonlauncher.p2p.identity.Identity
import com.talvinex.hegemonlauncher.p2p.identity.IdentityManager
import com.talvinex.hegemonlauncher.p2p.identity.KeyVault
import com.talvinex.hegemonlauncher.p2p.identity.KeystoreSeedProtector
import com.talvinex.hegemonlauncher.p2p.pairing.GuestResult
import com.talvinex.hegemonlauncher.p2p.pairing.HostResult
import com.talvinex.hegemonlauncher.p2p.pairing.HostDecision
import com.talvinex.hegemonlauncher.p2p.pairing.GuestRequest
import com.talvinex.hegemonlauncher.p2p.pairing.PairingGuest
import com.talvinex.hegemonlauncher.p2p.pairing.PairingHost
import com.talvinex.hegemonlauncher.p2p.pairing.PairingPin
import com.talvinex.hegemonlauncher.p2p.rec.CommandOutbox
import com.talvinex.hegemonlauncher.p2p.rec.EpisodeRef
import com.talvinex.hegemonlauncher.p2p.rec.MailboxCoordinator
import com.talvinex.hegemonlauncher.p2p.rec.MailboxManager
import com.talvinex.hegemonlauncher.p2p.rec.MailboxPeer
import com.talvinex.hegemonlauncher.p2p.rec.MediaType
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.rec.NowWatching
import com.talvinex.hegemonlauncher.p2p.rec.OpFailure
import com.talvinex.hegemonlauncher.p2p.rec.OpResult
import com.talvinex.hegemonlauncher.p2p.rec.OutboxEvent
import com.talvinex.hegemonlauncher.p2p.rec.OutboxSyncAdapter
import com.talvinex.hegemonlauncher.p2p.rec.PostOrigin
import com.talvinex.hegemonlauncher.p2p.rec.RecService
import com.talvinex.hegemonlauncher.p2p.rec.TargetState
import com.talvinex.hegemonlauncher.p2p.rec.ReceivedRec
import com.talvinex.hegemonlauncher.p2p.rec.RecTarget
import com.talvinex.hegemonlauncher.p2p.rec.SendResult
import com.talvinex.hegemonlauncher.p2p.rec.SkinPackage
import com.talvinex.hegemonlauncher.p2p.rec.WatchPartyResult
import com.talvinex.hegemonlauncher.p2p.rooms.RoomGuestResult
import com.talvinex.hegemonlauncher.p2p.rooms.RoomHostResult
import com.talvinex.hegemonlauncher.p2p.rooms.RoomInviteGuest
import com.talvinex.hegemonlauncher.p2p.rooms.RoomInviteHost
import com.talvinex.hegemonlauncher.p2p.rooms.RoomManager
import com.talvinex.hegemonlauncher.p2p.rooms.RoomState
import com.talvinex.hegemonlauncher.p2p.rooms.RoomsCoordinator
import com.talvinex.hegemonlauncher.p2p.rooms.WatchPartyStatus
import com.talvinex.hegemonlauncher.p2p.storage.P2pStorage
import com.talvinex.hegemonlauncher.p2p.sync.DeviceGroup
import com.talvinex.hegemonlauncher.p2p.sync.GroupSync
import com.talvinex.hegemonlauncher.p2p.sync.HlcClock
import com.talvinex.hegemonlauncher.p2p.sync.RoomSyncStateStore
import com.talvinex.hegemonlauncher.p2p.sync.SyncAdapter
import com.talvinex.hegemonlauncher.p2p.sync.SyncEngine
import com.talvinex.hegemonlauncher.p2p.sync.SyncStateStore
import com.talvinex.hegemonlauncher.p2p.transport.IrohPeerTransport
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyCoordinator
import java.io.File
import java.security.NoSuchAlgorithmException
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Singleton-ul de proces care ține identitatea, sync-ul, transportul, baza Room și starea socială P2P.
 * Se obține prin [getOrCreate].
 */
class P2pRuntime(private val context: Context) {

    /** Ce urmărește un prieten, cu momentul în care a sosit anunțul și dispozitivul care l-a trimis. */
    class PresenceEntry(
        val now: NowWatching?,
        val receivedAtMillis: Long,
        val deviceHex: String,
    )

    @Volatile
    private var backgroundDriven = false
    private var friendsCoordinator: FriendsCoordinator? = null
    @Volatile
    private var groupSync: GroupSync? = null
    @Volatile
    private var identity: Identity? = null
    private var liveHolds = 0
    @Volatile
    private var mailboxCoordinator: MailboxCoordinator? = null
    private var node: P2pNode? = null
    @Volatile
    internal var ownNowWatching: NowWatching? = null
    @Volatile
    private var roomsCoordinator: RoomsCoordinator? = null
    private var stopDeferred = false
    private var watchPartyCoordinator: WatchPartyCoordinator? = null
    private val lock = Mutex()
    private val identityLock = Mutex()
    private val settingsPrefs: SharedPreferences by lazy {
        context.getSharedPreferences(
            P2pStorage.resolve(P2pStorage.Kind.PREFS, "hegemon_p2p_runtime"),
            Context.MODE_PRIVATE,
        )
    }
    @Volatile
    private var shareSeenSetting = settingsPrefs.getBoolean(KEY_SHARE_SEEN, true)
    private val adapters: MutableList<SyncAdapter> = ArrayList()
    private val manager: IdentityManager by lazy {
        val vault = KeyVault(
            File(context.filesDir, P2pStorage.resolve(P2pStorage.Kind.FILES, "p2p")),
            KeystoreSeedProtector(),
        )
        // Backup-ul seed-ului în Block Store doar unde stocarea o permite.
        val backup: SeedBackup = if (P2pStorage.isBackupEnabled()) {
            BlockStoreSeedBackup(context)
        } else {
            NoSeedBackup.INSTANCE
        }
        IdentityManager(vault, backup)
    }
    private val database: SocialDatabase by lazy {
        // Each migration covers one version step, 1 through 8; Room fails to open an older
        // database if any step in its upgrade path is missing.
        Room.databaseBuilder(
            context.applicationContext,
            SocialDatabase::class.java,
            P2pStorage.resolve(P2pStorage.Kind.DB, "social.db"),
        )
            .addMigrations(
                SocialDatabase.migration1To2,
                SocialDatabase.migration2To3,
                SocialDatabase.migration3To4,
                SocialDatabase.migration4To5,
                SocialDatabase.migration5To6,
                SocialDatabase.migration6To7,
                SocialDatabase.migration7To8,
            )
            .build()
    }
    private val store: SyncStateStore by lazy { RoomSyncStateStore(database.syncDao()) }
    private val clock = HlcClock()
    internal val group: DeviceGroup by lazy {
        DeviceGroup(database.deviceDao()) { identity ?: throw IllegalStateException("identitatea nu e încărcată") }
    }
    val friends: FriendRegistry by lazy {
        FriendRegistry(database.friendDao()) {
            (identity ?: throw IllegalStateException("identitatea nu e încărcată")).root.publicKey
        }
    }
    val rooms: RoomManager by lazy {
        RoomManager(
            database.roomDao(),
            { identity ?: throw IllegalStateException("identitatea nu e încărcată") },
            KeystoreSeedProtector(),
        )
    }
    val mailbox: MailboxManager by lazy {
        MailboxManager(
            database.mailboxDao(),
            { identity ?: throw IllegalStateException("identitatea nu e încărcată") },
            { sender -> isSocialPeer(sender) },
        )
    }
    val recs: RecService by lazy {
        RecService(
            mailbox,
            rooms,
            friends,
            { (identity ?: throw IllegalStateException("identitatea nu e încărcată")).root.publicKey },
            { shareSeenSetting },
        )
    }
    /**
     * Rooms are fetched only when the snapshot asks for them, so building the runtime does not
     * open the database.
     */
    private val snapshot = SocialSnapshot { SocialState(friends.listAll(), rooms.rooms(), loadIdentity().root.publicKey, true) }
    fun socialSnapshot(): SocialSnapshot = snapshot
    private val outboxScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val outboxStarted = AtomicBoolean(false)
    /**
     * With DROP_OLDEST plus a 64-slot buffer, tryEmit never suspends or fails; a slow collector
     * loses the oldest events rather than blocking the outbox.
     */
    private val _outboxEvents = MutableSharedFlow<OutboxEvent>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val outboxEvents: SharedFlow<OutboxEvent> = _outboxEvents
    /**
     * Each op is executed through executeOp, so it waits for the identity before sending.
     */
    val commandOutbox: CommandOutbox by lazy {
        CommandOutbox(
            database.pendingOpDao(),
            { op: PendingOpEntity -> executeOp(op) },
            { _outboxEvents.tryEmit(it) },
        )
    }
    private val presenceByFriend = HashMap<String, PresenceEntry>()
    private val _friendsNowWatching = MutableStateFlow<Map<String, NowWatching>>(emptyMap())
    val friendsNowWatching: StateFlow<Map<String, NowWatching>> = _friendsNowWatching

    /** Rulează o operație din outbox: trimite sau retrage o recomandare către un prieten sau o cameră. */
    private suspend fun executeOp(op: PendingOpEntity): OpResult {
        // The `recs` lambdas throw IllegalStateException while identity is null, so this waits for
        // it first.
        loadIdentity()
        // An unknown media code is rejected as INVALID before any network work, so the outbox does
        // not keep retrying it.
        val type = MediaType.fromCode(op.mediaType) ?: return OpResult.Rejected(OpFailure.INVALID)
        val ref = MovieRef(op.tmdbId, type)
        val targetKey = hexToBytes(op.targetHex)
        // Only targetKind 0 means a friend; any other value is treated as a room key.
        val target = if (op.targetKind == 0) RecTarget.Friend(targetKey) else RecTarget.Room(targetKey)
        // Any non-zero action is a retraction; only 0 sends.
        if (op.kind != 0) {
            return if (recs.retract(target, ref)) {
                // Coordinators may not be started yet; the null-safe calls skip the refresh then.
                mailboxCoordinator?.pushNow()
                roomsCoordinator?.refresh()
                OpResult.Done
            } else {
                OpResult.Rejected(OpFailure.INVALID)
            }
        }
        val service = recs
        // A null origin is passed through as null; only a stored origin is decoded.
        val origin = op.origin?.let { PostOrigin.parse(it) }
        return when (service.send(target, ref, origin)) {
            is SendResult.Sent -> {
                mailboxCoordinator?.pushNow()
                roomsCoordinator?.refresh()
                OpResult.Done
            }
            is SendResult.AlreadySent -> OpResult.Rejected(OpFailure.DUPLICATE)
            is SendResult.QuotaExceeded -> OpResult.Rejected(OpFailure.QUOTA)
            is SendResult.InvalidRecipient, is SendResult.TooLarge -> OpResult.Rejected(OpFailure.INVALID)
        }
    }

    /** Un peer e social dacă e chiar acest dispozitiv, un prieten sau membru al unei camere comune. */
    /** The local profile name, or empty. */
    private suspend fun localDisplayName(): String =
        database.profileDao().getLocalProfile()?.displayName.orEmpty()

    internal suspend fun isSocialPeer(peer: ByteArray): Boolean {
        // The device's own key counts as social, so its own traffic is never filtered out.
        if (peer.contentEquals(loadIdentity().root.publicKey)) return true
        if (friends.isAllowed(peer)) return true
        // Checks every room's roster, so cost grows with the number of rooms and members.
        return rooms.rooms().any { it.state.isMember(peer) }
    }

    companion object {
        private const val KEY_SHARE_SEEN = "share_seen"
        /**
         * 1_200_000 ms = 20 minutes.
         */
        private const val PRESENCE_TTL_MS = 1_200_000L
        const val SECTION_ACCOUNTS = "accounts"
        const val SECTION_FAVORITES = "favorites"
        const val SECTION_SETTINGS = "settings"

        @Volatile
        private var instance: P2pRuntime? = null

        fun getOrCreate(context: Context): P2pRuntime {
            // Lock-free fast path; `instance` is @Volatile so a fully built runtime is visible to
            // other threads.
            instance?.let { return it }
            return synchronized(this) {
                // Double-checked locking: the lock is taken only on first creation, and the
                // application context is stored so no Activity is kept alive for the life of the
                // process.
                instance ?: P2pRuntime(context.applicationContext).also { instance = it }
            }
        }

        fun getInstance(context: Context): P2pRuntime =
            instance ?: synchronized(this) {
                // Stores the application context so the singleton never keeps an Activity alive.
                // The second null check inside the lock stops two threads from both creating an
                // instance.
                instance ?: P2pRuntime(context.applicationContext).also { instance = it }
            }
    }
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
        val syncNamespaces = adapters.map { it.section }.toSet()
        val sync = GroupSync(
            node = nodeLoc,
            group = group,
            engine = SyncEngine(adapters, store, clock, identity.device.publicKey),
            sections = syncNamespaces,
            periodic = !backgroundDriven,
        )
        sync.start()
        groupSync = sync
        friendsCoordinator = FriendsCoordinator(nodeLoc, friends).also { it.start() }
        roomsCoordinator = RoomsCoordinator(
            nodeLoc,
            rooms,
            { localDisplayName() },
            accepting = !backgroundDriven,
        ).also { it.start() }
        mailboxCoordinator = MailboxCoordinator(
            node = nodeLoc,
            mailbox = mailbox,
            peers = { mailboxPeers() },
            isSocialPeer = { isSocialPeer(it) },
            ownName = { localDisplayName() },
            onPeerName = { key, name -> friends.updateProfileName(key, name) },
            ownPresenceFor = { presenceWatching(it) },
            onPeerPresence = { user, device, note -> onFriendPresence(user, device, note) },
            periodic = !backgroundDriven,
        ).also { it.start() }
        watchPartyCoordinator = WatchPartyCoordinator(
            nodeLoc,
            rooms,
            { knownCertificates() },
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

    suspend fun roomState(roomId: ByteArray) = run {
        loadIdentity()
        rooms.state(roomId)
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
        group.add(id.certificate, Build.MODEL, false, true, true)
        group.add(
            grant.hostCertificate,
            displayName = grant.hostName?.ifBlank { null },
            isShareAccounts = grant.shareAccounts,
        )
        // Fold in every other device the grant names, so this device's group
        // already holds them before sync starts.
        for (sibling in grant.siblings) {
            group.add(sibling, displayName = null, isShareAccounts = grant.shareAccounts)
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
                database.friendDao(),
                database.profileDao(),
            ) + OutboxSyncAdapter(database.mailboxDao()),
        )
    }

    suspend fun createWatchParty(
        roomId: ByteArray,
        movie: MovieRef,
        episode: EpisodeRef?,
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

    // Собирает MailboxPeer для своего корневого ключа, незаблокированных друзей
    // и участников комнат; некорректные сертификаты своей группы пропускаются.
    internal suspend fun collectMailboxPeers(): List<MailboxPeer> {
        // Keyed by user-key hex so each user gets one peer. Insertion order keeps the own root
        // first, then friends, then room members.
        val peers = linkedMapOf<String, MailboxPeer>()

        // 1. Identity root key + свои устройства по группе.
        val identity = loadIdentity()
        val rootPub = identity.root.publicKey
        peers[rootPub.bytesToHex()] = MailboxPeer(
            userKey = rootPub,
            devices = group.peers().mapNotNull { DeviceCertificate.decode(it.certificate) },
        )

        // 2. Каждый незаблокированный друг.
        friends.listAll().filter { it.blockedAtMillis == null }.forEach { friend ->
            val pub = friend.userKeyHex.hexToBytes()
            peers[friend.userKeyHex] = MailboxPeer(
                userKey = pub,
                devices = friends.devicesOf(pub),
            )
        }

        // 3. Каждый участник каждой комнаты, которого ещё нет в карте.
        rooms.rooms().forEach { room ->
            room.state.members.values.forEach { member ->
                if (member.userKey.toHex() !in peers) {
                    // Room members are added only when absent, so a friend's entry and device list
                    // from step 2 are never replaced by the room's view.
                    peers[member.userKey.toHex()] = MailboxPeer(
                        userKey = member.userKey,
                        devices = rooms.devicesOf(member.userKey),
                    )
                }
            }
        }

        return peers.values.toList()
    }

    /**
     * Обновляет присутствие друга, пришедшее с устройства [deviceKey].
     * Не-друзья и заблокированные друзья игнорируются.
     */
    internal suspend fun onFriendPresence(
        userKey: ByteArray,
        deviceKey: ByteArray,
        nowWatching: NowWatching?,
    ) {
        val friend = friends.findFriend(userKey) ?: return
        if (friend.blockedAtMillis != null) return
        val friendHex = userKey.bytesToHex()
        val deviceHex = deviceKey.bytesToHex()
        synchronized(presenceByFriend) {
            if (nowWatching == null) {
                // Запись снимается, только если она пришла с того же устройства.
                val existing = presenceByFriend[friendHex]
                // A null from one device must not clear presence reported by another device of the
                // same friend.
                if (existing?.deviceHex == deviceHex) presenceByFriend.remove(friendHex)
            } else {
                // Новое присутствие заменяет прежнюю запись друга.
                presenceByFriend[friendHex] = PresenceEntry(
                    now = nowWatching,
                    receivedAtMillis = System.currentTimeMillis(),
                    deviceHex = deviceHex,
                )
            }
            // Published while still holding the lock, so the published state matches the map after
            // this change.
            publishPresence()
        }
    }

    suspend fun announceWatchPartyEpisode(
        roomId: ByteArray,
        titleId: String,
        episode: EpisodeRef,
    ): Boolean {
        loadIdentity()
        // The coordinator is told before the room announcement and is not undone if that
        // announcement returns false.
        watchPartyCoordinator?.updateEpisode(titleId, episode)
        val announced = rooms.setWatchPartyEpisode(roomId, titleId, episode.season, episode.episode)
        // A sync is requested only when the room accepted the announcement.
        if (announced) roomsCoordinator?.syncSoon()
        return announced
    }

    suspend fun sendRecommendation(target: RecTarget, movie: MovieRef, origin: PostOrigin): SendResult {
        loadIdentity()
        val result = recs.send(target, movie, origin)
        // Polling and syncing are triggered only after a successful send.
        if (result is SendResult.Sent) {
            mailboxCoordinator?.pushNow()
            roomsCoordinator?.syncSoon()
        }
        return result
    }

    /**
     * Блокирует или разблокирует друга; при блокировке сразу убирает
     * его присутствие.
     */
    suspend fun blockFriend(userKey: ByteArray, blocked: Boolean) {
        friends.setBlocked(userKey, blocked)
        if (blocked) {
            synchronized(presenceByFriend) {
                // Removed whatever device reported it, so a blocked friend's presence disappears
                // at once.
                presenceByFriend.remove(userKey.bytesToHex())
                publishPresence()
            }
        }
        groupSync?.syncSoon()
        snapshot.requestRefresh()
    }

    /** Sends a skin to a friend's mailbox; only current friends are valid recipients. */
    @Throws(NoSuchAlgorithmException::class)
    suspend fun sendSkin(recipient: ByteArray, skin: SkinPackage): SendResult {
        loadIdentity()
        val friend = friends.findFriend(recipient)
        // A friend whose friendship has an end time is rejected the same way as an unknown
        // recipient.
        if (friend == null || friend.blockedAtMillis != null) {
            return SendResult.InvalidRecipient
        }
        val result = mailbox.sendSkin(recipient, skin)
        // Only a sent skin triggers an immediate push; other results are returned without one.
        if (result is SendResult.Sent) {
            mailboxCoordinator?.pushNow()
        }
        return result
    }

    /** Owner: cancel a watch party of the room. */
    suspend fun cancelWatchParty(
        roomId: ByteArray,
        watchId: String,
    ): Boolean {
        loadIdentity()
        val changed = rooms.cancelWatchParty(roomId, watchId)
        // Sync is requested only when the party actually changed.
        if (changed) roomsCoordinator?.syncSoon()
        return changed
    }

    fun markBackgroundDriven() {
        backgroundDriven = true
    }

    /** Owner: close the room. */
    suspend fun closeRoom(roomId: ByteArray): Boolean {
        val changed = rooms.close(roomId)
        // Sync and refresh run even when closing reported no change.
        roomsCoordinator?.syncSoon()
        snapshot.requestRefresh()
        return changed
    }

    suspend fun setFriendSharePresence(peerId: ByteArray, share: Boolean) {
        friends.setSharePresence(peerId, share)
        groupSync?.syncSoon()
        snapshot.requestRefresh()
        mailboxCoordinator?.pushNow()
    }

    suspend fun createRoom(name: String): RoomState? {
        loadIdentity()
        val state = rooms.create(name, myCard())
        roomsCoordinator?.syncSoon()
        snapshot.requestRefresh()
        return state
    }

    fun setOwnNowWatching(ownNowWatching: NowWatching?) {
        // Skipping an equal value avoids a mailbox push when nothing changed.
        if (this.ownNowWatching == ownNowWatching) {
            return
        }
        this.ownNowWatching = ownNowWatching
        mailboxCoordinator?.pushNow()
    }

    /** Revokes the advanced rights of a member of the room. */
    suspend fun demoteMember(roomId: ByteArray, memberKey: ByteArray): Boolean {
        val changed = rooms.demote(roomId, memberKey)
        // Sync and refresh run even when the demotion reported no change.
        roomsCoordinator?.syncSoon()
        snapshot.requestRefresh()
        return changed
    }

    /** Stores the normalized profile name; a name that normalizes to empty is ignored. */
    suspend fun setProfileName(name: String) {
        loadIdentity()
        val normalized = ProfileName.sanitize(name)
        // A name that normalizes to empty returns before any write, sync or push.
        if (normalized.length == 0) {
            return
        }
        val existing = database.profileDao().getLocalProfile()
        // An existing profile keeps its creation time; only a first profile takes the current
        // time.
        database.profileDao().saveLocalProfile(
            LocalProfileEntity(1, normalized, existing?.createdAtMillis ?: System.currentTimeMillis()),
        )
        groupSync?.syncSoon()
        mailboxCoordinator?.pushNow()
    }

    suspend fun editWatchParty(
        roomId: ByteArray,
        watchId: String,
        isOpen: Boolean,
        isPublic: Boolean,
    ): Boolean {
        loadIdentity()
        val changed = rooms.editWatchParty(roomId, watchId, isOpen, isPublic)
        if (changed) roomsCoordinator?.syncSoon()
        return changed
    }

    /** Whether watching a title may be reported back to its senders as seen. */
    fun isShareSeenEnabled(): Boolean = shareSeenSetting

    fun setShareSeenSetting(shareSeenSetting: Boolean) {
        this.shareSeenSetting = shareSeenSetting
        // apply() writes in the background; the field above already holds the new value for
        // readers.
        settingsPrefs.edit().putBoolean("share_seen", shareSeenSetting).apply()
    }
    /**
     * Each watch-party query loads the identity before calling recs and returns the recs result.
     */
    suspend fun watchParties(movieKey: ByteArray) =
        run { loadIdentity(); recs.watchParties(movieKey) }

    suspend fun watchPartyFor(movieKey: ByteArray, movie: MovieRef) =
        run { loadIdentity(); recs.watchPartyFor(movieKey, movie, null) }

    suspend fun watchPartyForTitle(movieKey: ByteArray, movie: MovieRef) =
        run { loadIdentity(); recs.watchPartyForTitle(movieKey, movie) }

    /**
     * Shows a PIN ([fallbackPin], null until it is known) and pairs the device that joins with it;
     * [approve] decides on the guest's request. The paired device joins the group and syncs.
     */
    suspend fun hostPairing(
        fallbackPin: (String?) -> Unit,
        approve: suspend (GuestRequest) -> HostDecision,
    ): HostResult {
        val identity = loadIdentity()
        // The identity is loaded first because each host is built with it. start runs before the
        // host can open transports.
        start()
        fallbackPin(null)
        val pin = PairingPin.generate()
        val host = PairingHost(
            identity,
            { key, alpn -> IrohPeerTransport(context, key, alpn) },
            { knownCertificates() },
            approve,
            Build.MODEL ?: "",
        )
        // Pairing stays open for ten minutes
        val result = host.run(pin, 10 * 60 * 1000L) { fallbackPin(PairingPin.formatPin(pin)) }
        if (result is HostResult.Paired) {
            group.add(
                result.guestCertificate,
                result.guestName,
                result.shareAccounts,
            )
            // Runs only after the pairing is stored, so the sync carries the new device.
            groupSync?.syncSoon()
        }
        return result
    }

    suspend fun hostRoomInvite(
        authorKey: ByteArray,
        fallbackPin: (String) -> Unit,
        approve: suspend (FriendRequest) -> Boolean,
    ): RoomHostResult {
        val identity = loadIdentity()
        start()
        val pin = PairingPin.generate()
        val host = RoomInviteHost(
            identity,
            rooms,
            authorKey,
            { myCard() },
            { key, alpn -> IrohPeerTransport(context, key, alpn) },
            approve,
        )
        // Same window as pairing: 10 * 60 * 1000 = 600000 ms. The fallback callback receives the
        // generated PIN.
        val result = host.run(pin, 10 * 60 * 1000L) { fallbackPin(pin) }
        if (result is RoomHostResult.Added) {
            roomsCoordinator?.syncSoon()
            // Refreshed only on success, so the snapshot can show the added room.
            snapshot.requestRefresh()
        }
        return result
    }

    /**
     * Hosts a friend invite: [onListening] gets the PIN once the host is reachable, [approve]
     * decides on the guest's card. An added friend is stored and synced to own devices.
     */
    suspend fun hostFriendInvite(
        onListening: (String) -> Unit,
        approve: suspend (FriendRequest) -> Boolean,
    ): FriendHostResult {
        val identity = loadIdentity()
        start()
        val pin = PairingPin.generate()
        val host = FriendInviteHost(
            identity,
            { localDisplayName() },
            { key, alpn -> IrohPeerTransport(context, key, alpn) },
            approve,
        )
        val result = host.run(pin, 10 * 60 * 1000L) { onListening(PairingPin.formatPin(pin)) }
        if (result is FriendHostResult.Added) {
            friends.add(result.card, true)
            groupSync?.syncSoon()
            snapshot.requestRefresh()
        }
        return result
    }

    /**
     * A room sync is queued only when setRsvp returns true. Its result is passed through
     * unchanged.
     */
    suspend fun unsubscribeFromWatchParty(movieKey: ByteArray, messageIdHex: String): Boolean =
        loadIdentity().let { rooms.setRsvp(movieKey, messageIdHex, rsvp = false) }
            .also { if (it) roomsCoordinator?.syncSoon() }

    /**
     * Pornește găzduirea unei petreceri de vizionare, doar dacă petrecerea e pornită
     * și gazda ei este identitatea locală.
     */
    suspend fun hostWatchParty(roomId: ByteArray, partyId: String, title: String, episode: EpisodeRef): Any? {
        val mine = loadIdentity()
        val state = rooms.state(roomId)
        val party = state?.watchParties?.get(partyId) ?: return null
        // Hosting is allowed only when the party is STARTED and its host is this device's root
        // public key, compared as hex.
        if (party.status != WatchPartyStatus.STARTED || party.masterHex != bytesToHex(mine.root.publicKey)) {
            return null
        }
        // The hold is taken before the coordinator check, so it must be released on every exit
        // without a party; on success it stays held.
        acquireLiveHold()
        val coordinator = watchPartyCoordinator
        if (coordinator == null) {
            releaseLiveHold()
            return null
        }
        // Null when no matching entry carries an origin; hosting goes ahead without one.
        val originServerUid = recs.watchParties(roomId)
            .firstOrNull { it.party?.id == partyId }
            ?.origin?.serverUid
        return coordinator.createHost(
            roomId, partyId, mine.root.publicKey, title, originServerUid ?: "", episode
        ) { outboxScope.launch { releaseLiveHold() } }
    }

    /** Identitatea locală; încărcată leneș, sub [identityLock]. */
    suspend fun loadIdentity(): Identity {
        identity?.let { return it }
        // Double-checked: the unlocked read above is the fast path, and the re-check under the
        // lock ensures concurrent callers create only one identity.
        return identityLock.withLock { identityLocked() }
    }

    /** Se apelează doar sub [identityLock]. */
    suspend fun identityLocked(): Identity {
        identity?.let { return it }
        val loaded = manager.loadOrCreate()
        // Published before the profile and device steps, so if those throw, later calls return
        // this identity and do not repeat them.
        identity = loaded
        val now = System.currentTimeMillis()
        // An existing local profile is never overwritten.
        if (database.profileDao().getLocalProfile() == null) {
            database.profileDao().saveLocalProfile(LocalProfileEntity(1, null, now))
        }
        group.add(loaded.certificate, Build.MODEL, false, true, true)
        return loaded
    }

    /** Alăturare la o invitație de prietenie prin PIN. */
    suspend fun joinFriendInvite(
        pin: String,
        onSas: (String) -> Unit,
        confirm: suspend (FriendCard, String) -> Boolean,
    ): FriendGuestResult {
        // An invalid PIN fails before any identity is loaded or created.
        val normalized = PairingPin.normalize(pin) ?: return FriendGuestResult.Failed("PIN invalid")
        val mine = loadIdentity()
        val guest = FriendInviteGuest(
            mine,
            { localDisplayName() },
            { key, alpn -> IrohPeerTransport(context, key, alpn) },
        )
        val result = guest.join(normalized, onSas, confirm)
        if (result !is FriendGuestResult.Added) return result
        // Only an Added result is stored; with no groupSync, syncing is skipped but the snapshot
        // still refreshes.
        friends.add(result.card, true)
        groupSync?.syncSoon()
        snapshot.requestRefresh()
        return result
    }

    /** Asociere cu un dispozitiv prin PIN; la reușită se adoptă grant-ul primit. */
    suspend fun joinPairing(pin: String, progress: (String) -> Unit): GuestResult {
        val normalized = PairingPin.normalize(pin) ?: return GuestResult.Failed("PIN invalid")
        val key = loadIdentity().device
        val deviceName = Build.MODEL ?: "Dispozitiv"
        val guest = PairingGuest(key, deviceName) { signingKey, alpn -> IrohPeerTransport(context, signingKey, alpn) }
        val result = guest.join(normalized, progress)
        if (result is GuestResult.Joined) {
            adoptGrant(result.grant)
        }
        return result
    }
    /** Join via a pairing PIN. Syncs rooms and refreshes the snapshot on success. */
    suspend fun joinRoomInvite(
        pin: String,
        onStage: (String) -> Unit,
        onConfirm: suspend (String, Int, FriendCard, String) -> Boolean,
    ): RoomGuestResult {
        // A PIN that fails to normalize returns Failed before identity or the network is touched.
        val normalized = PairingPin.normalize(pin) ?: return RoomGuestResult.Failed("PIN invalid")
        val id = loadIdentity()
        val guest = RoomInviteGuest(id, rooms, { myCard() }, factory = { key, alpn -> IrohPeerTransport(context, key, alpn) })
        val result = guest.join(normalized, onStage, onConfirm)
        if (result is RoomGuestResult.Joined) {
            roomsCoordinator?.syncSoon()
            snapshot.requestRefresh()
        }
        return result
    }

    /**
     * Join an already-running watch party of the room: takes the live hold, then hands the party
     * to the [watchPartyCoordinator]. Returns null when the room or party is missing or the party
     * has not started; when no coordinator is running, the live hold is released and null returned.
     */
    suspend fun joinWatchParty(
        roomId: ByteArray,
        played: String,
        port: String,
    ): com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyGuest? {
        val identity = loadIdentity()
        val room = rooms.state(roomId) ?: return null
        val party = room.watchParties[played] ?: return null
        if (party.status != WatchPartyStatus.STARTED) return null
        // The hold is taken before the coordinator is checked, so the no-coordinator path below
        // must release it.
        acquireLiveHold()
        // The coordinator is read once into a local, so the null check and the call see the same
        // instance.
        val coordinator = watchPartyCoordinator
        if (coordinator != null) {
            return coordinator.join(
                roomId,
                played,
                party.master,
                identity.root.publicKey,
                port,
            ) { outboxScope.launch { releaseLiveHold() } }
        }
        releaseLiveHold()
        return null
    }

    suspend fun leaveRoom(roomId: ByteArray): Boolean {
        val applied = rooms.leave(roomId)
        // Sync and refresh run even when the leave was not applied.
        roomsCoordinator?.syncSoon()
        snapshot.requestRefresh()
        return applied
    }

    /** Marks [movie] watched; when any recipient was affected, pushes the mailbox and syncs rooms at once. */
    suspend fun markWatched(movie: MovieRef) {
        loadIdentity()
        val recipients = recs.markWatched(movie)
        if (recipients > 0) {
            mailboxCoordinator?.pushNow()
            roomsCoordinator?.syncSoon()
        }
    }

    /** This device's shareable friend card (user key + device certificate + profile name). */
    suspend fun myCard(): FriendCard {
        val identity = loadIdentity()
        return FriendCard(identity.root.publicKey, identity.certificate, profileName())
    }

    /** This device's chosen profile name, sanitized, falling back to one generated from the user key. */
    suspend fun profileName(): String {
        val identity = loadIdentity()
        val chosen = database.profileDao().getLocalProfile()?.displayName.orEmpty()
        val clean = ProfileName.sanitize(chosen)
        // An empty result, including a missing local profile (orEmpty), falls back to the
        // generated name.
        return clean.ifEmpty { ProfileName.fromUserKey(identity.root.publicKey) }
    }

    /** Promotes a member of the room; syncs rooms and refreshes the snapshot afterwards. */
    suspend fun promoteMember(
        roomId: ByteArray,
        designeeUserKey: ByteArray,
    ): Boolean {
        val applied = rooms.promote(roomId, designeeUserKey)
        // Sync and refresh run whether or not the promotion applied.
        roomsCoordinator?.syncSoon()
        snapshot.requestRefresh()
        return applied
    }

    /** Recommendations received by this identity. */
    suspend fun receivedRecommendations(): List<ReceivedRec> {
        loadIdentity()
        return recs.received()
    }

    /** Recommendation states of the given recipients for [movie], computed on the IO dispatcher. */
    suspend fun recommendationStates(
        recipientUserKeys: LinkedHashMap<String, ByteArray>,
        movie: MovieRef,
    ): Map<String, TargetState?> = withContext(Dispatchers.IO) {
        loadIdentity()
        recipientUserKeys.mapValues { (_, key) -> recs.state(RecTarget.Friend(key), movie) }
    }

    // ---- Live "now watching" -------------------------------------------

    @Synchronized
    fun addAdapter(adapter: SyncAdapter) {
        // This keeps at most one adapter per kind. A new adapter replaces the old one of its kind
        // and goes to the end of the list.
        adapters.removeAll { it.section == adapter.section }
        adapters.add(adapter)
    }

    // Names the settings and social screens call these by.
    fun refreshPresence() = pruneStalePresence()
    fun synchronizeNow() = triggerGroupSync()
    suspend fun revokeDevice(devHex: String) = revoke(devHex)
    fun setShareSeen(enabled: Boolean) = setShareSeenSetting(enabled)
    suspend fun requireIdentityChecked(): Identity = loadIdentity()
    suspend fun loadMyName(): String = profileName()
    suspend fun setMyName(name: String) = setProfileName(name)

    fun pruneStalePresence() {
        /**
         * The map's own monitor guards presenceByFriend. Anything calling pruneStalePresenceLocked
         * must hold it.
         */
        synchronized(presenceByFriend) {
            pruneStalePresenceLocked()
        }
    }

    /** Drops presence entries older than 20 minutes and publishes the rest; the caller holds the map's lock. */
    fun pruneStalePresenceLocked() {
        // 1_200_000 ms is 20 minutes. With the clock at 1_300_000, the cutoff is 100_000: an entry
        // stamped 99_999 is dropped and one stamped 100_000 is kept.
        val cutoff = System.currentTimeMillis() - PRESENCE_TTL_MS
        presenceByFriend.entries.removeAll { it.value.receivedAtMillis < cutoff }
        // mapValues builds a new map, so the flow never exposes the guarded HashMap itself. A
        // friend whose `now` is null stays in the map as a key with a null value.
        publishPresence()
    }

    /** Publishes a copy of the presence map; the caller holds the map's lock. */
    private fun publishPresence() {
        _friendsNowWatching.value = presenceByFriend.filterValues { it.now != null }.mapValues { it.value.now!! }
    }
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
    suspend fun renameFriend(fp: ByteArray, alias: String) {
        friends.rename(fp, alias)
        groupSync?.syncSoon()
        snapshot.requestRefresh()
    }

    /** Rename a room. */
    suspend fun renameRoom(conv: ByteArray, name: String): Boolean {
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
            // The node is obtained first, so queued ops are delivered only after it.
            start()
            Log.i("P2pRuntime", "outbox restart: draining pending ops")
            commandOutbox.run()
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
    suspend fun retractRecommendation(target: RecTarget, movie: MovieRef): Boolean {
        loadIdentity()
        val ok = recs.retract(target, movie)
        // The mailbox push and room sync run only when the retract succeeded.
        if (ok) {
            mailboxCoordinator?.pushNow()
            roomsCoordinator?.syncSoon()
        }
        return ok
    }

    /** Retract the device's published skin — removes it from the mailbox. */
    suspend fun retractSkin(idHex: String): Boolean {
        loadIdentity()
        val ok = mailbox.retractSkin(idHex)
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

internal suspend fun P2pRuntime.snapshot(): SocialState {
    // Loads the identity, or creates one if none exists, on every snapshot call. ownerDeviceId
    // carries the root key's public bytes.
    val loadedIdentity = loadIdentity()
    // running is always reported as true here.
    return SocialState(
        friends = friends.listAll(),
        rooms = rooms.rooms(),
        myUserKey = loadedIdentity.root.publicKey,
        loaded = true,
    )
}

// Certificates of known devices that decode; entries that fail to decode are skipped.
internal suspend fun P2pRuntime.knownCertificates() =
    group.peers().mapNotNull { DeviceCertificate.decode(it.certificate) }

internal suspend fun P2pRuntime.mailboxPeers() = collectMailboxPeers()

internal suspend fun P2pRuntime.socialPeer(id: ByteArray) = isSocialPeer(id)

internal suspend fun P2pRuntime.pruneRooms() {
    rooms.pruneContent()
}

internal suspend fun P2pRuntime.profileNameLambda() = profileName()

internal suspend fun P2pRuntime.updateProfile(id: ByteArray, displayName: String) {
    friends.updateProfileName(id, displayName)
}

// Own "now watching" state is only shared with peers that share presence.
internal suspend fun P2pRuntime.presenceWatching(id: ByteArray): NowWatching? {
    // Without own state, null is returned before the presence-sharing lookup runs.
    val own = ownNowWatching ?: return null
    return own.takeIf { friends.sharesPresenceWith(id) }
}

internal suspend fun P2pRuntime.friendPresence(
    friendId: ByteArray,
    ownerDevice: ByteArray,
    watching: NowWatching,
) {
    onFriendPresence(friendId, ownerDevice, watching)
}
