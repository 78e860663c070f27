package com.talvinex.hegemonlauncher.p2p.node

import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import com.talvinex.hegemonlauncher.p2p.backup.BlockStoreSeedBackup
import com.talvinex.hegemonlauncher.p2p.backup.NoSeedBackup
import com.talvinex.hegemonlauncher.p2p.backup.SeedBackup
import com.talvinex.hegemonlauncher.p2p.crypto.SigningKey
import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.db.PendingOpEntity
import com.talvinex.hegemonlauncher.p2p.db.SocialDatabase
import com.talvinex.hegemonlauncher.p2p.friends.FriendRegistry
import com.talvinex.hegemonlauncher.p2p.friends.FriendsCoordinator
import com.talvinex.hegemonlauncher.p2p.identity.Identity
import com.talvinex.hegemonlauncher.p2p.identity.IdentityManager
import com.talvinex.hegemonlauncher.p2p.identity.KeyVault
import com.talvinex.hegemonlauncher.p2p.identity.KeystoreSeedProtector
import com.talvinex.hegemonlauncher.p2p.rec.MailboxCoordinator
import com.talvinex.hegemonlauncher.p2p.rec.MediaType
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.rec.NowWatching
import com.talvinex.hegemonlauncher.p2p.rec.OpFailure
import com.talvinex.hegemonlauncher.p2p.rec.OpResult
import com.talvinex.hegemonlauncher.p2p.rec.OutboxEvent
import com.talvinex.hegemonlauncher.p2p.rec.PostOrigin
import com.talvinex.hegemonlauncher.p2p.rec.RecService
import com.talvinex.hegemonlauncher.p2p.rec.RecTarget
import com.talvinex.hegemonlauncher.p2p.rec.SendResult
import com.talvinex.hegemonlauncher.p2p.rooms.RoomManager
import com.talvinex.hegemonlauncher.p2p.rooms.RoomsCoordinator
import com.talvinex.hegemonlauncher.p2p.storage.P2pStorage
import com.talvinex.hegemonlauncher.p2p.sync.GroupSync
import com.talvinex.hegemonlauncher.p2p.sync.HlcClock
import com.talvinex.hegemonlauncher.p2p.sync.SyncAdapter
import com.talvinex.hegemonlauncher.p2p.sync.SyncStore
import com.talvinex.hegemonlauncher.p2p.transport.IrohPeerTransport
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyCoordinator
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex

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
    private var ownNowWatching: NowWatching? = null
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
            NoSeedBackup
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
                SocialDatabase.MIGRATION_1_2,
                SocialDatabase.MIGRATION_2_3,
                SocialDatabase.MIGRATION_3_4,
                SocialDatabase.MIGRATION_4_5,
                SocialDatabase.MIGRATION_5_6,
                SocialDatabase.MIGRATION_6_7,
                SocialDatabase.MIGRATION_7_8,
            )
            .build()
    }
    private val store: SyncStore by lazy { SyncStore(database) }
    private val clock = HlcClock()
    private val group: GroupSync by lazy {
        GroupSync(
            store,
            clock,
            adapters,
            { identity ?: throw IllegalStateException("identitatea nu e încărcată") },
            { key: SigningKey, alpn: ByteArray -> IrohPeerTransport(context, key, alpn) },
        )
    }
    val friends: FriendRegistry by lazy {
        FriendRegistry(
            database,
            group,
            { (identity ?: throw IllegalStateException("identitatea nu e încărcată")).signingKey.publicKey },
            { key: SigningKey, alpn: ByteArray -> IrohPeerTransport(context, key, alpn) },
        )
    }
    val rooms: RoomManager by lazy {
        RoomManager(
            database,
            store,
            { identity ?: throw IllegalStateException("identitatea nu e încărcată") },
            { key: SigningKey, alpn: ByteArray -> IrohPeerTransport(context, key, alpn) },
        )
    }
    val mailbox: MailboxManager by lazy {
        MailboxManager(
            database,
            { (identity ?: throw IllegalStateException("identitatea nu e încărcată")).signingKey.publicKey },
            { key: SigningKey, alpn: ByteArray -> IrohPeerTransport(context, key, alpn) },
        )
    }
    val recs: RecService by lazy {
        RecService(
            friends,
            rooms,
            mailbox,
            { identity ?: throw IllegalStateException("identitatea nu e încărcată") },
            { key: SigningKey, alpn: ByteArray -> IrohPeerTransport(context, key, alpn) },
        )
    }
    /**
     * Rooms are fetched only when the snapshot asks for them, so building the runtime does not
     * open the database.
     */
    private val snapshot = SocialSnapshot { rooms.listRooms() }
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
            database,
            outboxScope,
            { op: PendingOpEntity -> executeOp(op) },
            { _outboxEvents.tryEmit(it) },
        )
    }
    private val presenceByFriend = HashMap<String, PresenceEntry>()
    private val _friendsNowWatching = MutableStateFlow<Map<String, PresenceEntry>>(emptyMap())
    val friendsNowWatching: StateFlow<Map<String, PresenceEntry>> = _friendsNowWatching

    /** Rulează o operație din outbox: trimite sau retrage o recomandare către un prieten sau o cameră. */
    private suspend fun executeOp(op: PendingOpEntity): OpResult {
        // The `recs` lambdas throw IllegalStateException while identity is null, so this waits for
        // it first.
        awaitIdentity()
        // An unknown media code is rejected as INVALID before any network work, so the outbox does
        // not keep retrying it.
        val type = MediaType.fromCode(op.mediaType) ?: return OpResult.Rejected(OpFailure.INVALID)
        val ref = MovieRef(op.movieId, type)
        val targetKey = hexToBytes(op.targetHex)
        // Only targetKind 0 means a friend; any other value is treated as a room key.
        val target = if (op.targetKind == 0) RecTarget.Friend(targetKey) else RecTarget.Room(targetKey)
        // Any non-zero action is a retraction; only 0 sends.
        if (op.action != 0) {
            return if (recs.retract(target, ref)) {
                // Coordinators may not be started yet; the null-safe calls skip the refresh then.
                mailboxCoordinator?.refresh()
                roomsCoordinator?.refresh()
                OpResult.Done
            } else {
                OpResult.Rejected(OpFailure.INVALID)
            }
        }
        val service = recs
        // A null origin is passed through as null; only a stored origin is decoded.
        val origin = op.origin?.let { PostOrigin.decode(it) }
        return when (service.send(target, ref, origin)) {
            is SendResult.Sent -> {
                mailboxCoordinator?.refresh()
                roomsCoordinator?.refresh()
                OpResult.Done
            }
            is SendResult.AlreadySent -> OpResult.Rejected(OpFailure.DUPLICATE)
            is SendResult.QuotaExceeded -> OpResult.Rejected(OpFailure.QUOTA)
            is SendResult.InvalidRecipient, is SendResult.TooLarge -> OpResult.Rejected(OpFailure.INVALID)
        }
    }

    /** Un peer e social dacă e chiar acest dispozitiv, un prieten sau membru al unei camere comune. */
    private suspend fun isSocialPeer(peer: ByteArray): Boolean {
        // The device's own key counts as social, so its own traffic is never filtered out.
        if (peer.contentEquals(awaitIdentity().signingKey.publicKey)) return true
        if (friends.isFriend(peer)) return true
        // Checks every room's roster, so cost grows with the number of rooms and members.
        return rooms.listRooms().any { it.roster.hasMember(peer) }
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
    }
}
