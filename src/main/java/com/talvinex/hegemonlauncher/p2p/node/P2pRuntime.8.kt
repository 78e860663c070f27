package com.talvinex.hegemonlauncher.p2p.node

import B9.h
import com.talvinex.hegemonlauncher.p2p.friends.FriendCard
import com.talvinex.hegemonlauncher.p2p.friends.ProfileName
import com.talvinex.hegemonlauncher.p2p.pairing.PairingPin
import com.talvinex.hegemonlauncher.p2p.rec.MailboxCoordinator
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.rec.NowWatching
import com.talvinex.hegemonlauncher.p2p.rec.RecipientState
import com.talvinex.hegemonlauncher.p2p.rec.Recommendation
import com.talvinex.hegemonlauncher.p2p.rooms.RoomGuestResult
import com.talvinex.hegemonlauncher.p2p.rooms.RoomInviteGuest
import com.talvinex.hegemonlauncher.p2p.rooms.RoomsCoordinator
import com.talvinex.hegemonlauncher.p2p.rooms.WatchPartyStatus
import com.talvinex.hegemonlauncher.p2p.sync.SyncAdapter
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyCoordinator
import com.talvinex.hegemonlauncher.ui.screens.settings.SettingsStateSetter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

class P2pRuntime {
    private val adapters = mutableListOf<SyncAdapter>()
    private val snapshot: SocialSnapshot = SocialSnapshot()

    @Volatile private var roomsCoordinator: RoomsCoordinator? = null

    @Volatile private var mailboxCoordinator: MailboxCoordinator? = null

    private var watchPartyCoordinator: WatchPartyCoordinator? = null

    /** Join via a pairing PIN. Syncs rooms and refreshes the snapshot on success. */
    suspend fun joinRoomInvite(
        pin: String,
        stateSetter: SettingsStateSetter,
        onProgress: h,
    ): RoomGuestResult {
        // A PIN that fails to normalize returns Failed before identity or the network is touched.
        val normalized = PairingPin.normalize(pin) ?: return RoomGuestResult.Failed("PIN invalid")
        val id = identity()
        val guest = RoomInviteGuest(id, rooms, ::inviteGuestLookup, ::call)
        val result = guest.join(normalized, stateSetter, onProgress)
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
    ): NcLauncher.Forwarder? {
        val identity = identity()
        val room = rooms.fetchState(roomId) ?: return null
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
                identity.root.encodeBody(),
                port,
                ::onWatchPartyState,
            )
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
        identity()
        val recipients = recs.markWatched(movie)
        if (recipients > 0) {
            mailboxCoordinator?.pushNow()
            roomsCoordinator?.syncSoon()
        }
    }

    /** This device's shareable friend card (user key + device certificate + profile name). */
    suspend fun myCard(): FriendCard {
        val identity = identity()
        return FriendCard(identity.root.encodeBody(), identity.certificate, profileName())
    }

    /** This device's chosen profile name, sanitized, falling back to one generated from the user key. */
    suspend fun profileName(): String {
        val identity = identity()
        val chosen = database.profileDao().getLocalProfile()?.displayName.orEmpty()
        val clean = ProfileName.sanitize(chosen)
        // An empty result, including a missing local profile (orEmpty), falls back to the
        // generated name.
        return clean.ifEmpty { ProfileName.fromUserKey(identity.root.encodeBody()) }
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
    suspend fun receivedRecommendations(): Flow<List<Recommendation>> {
        identity()
        return recs.received()
    }

    /** Recommendation states of the given recipients for [movie], computed on the IO dispatcher. */
    suspend fun recommendationStates(
        recipientUserKeys: LinkedHashMap<String, ByteArray>,
        movie: MovieRef,
    ): Map<String, RecipientState> = withContext(Dispatchers.IO) { recs.statesForRecipients(recipientUserKeys, movie) }

    // ---- Live "now watching" -------------------------------------------

    @Synchronized
    fun addAdapter(adapter: SyncAdapter) {
        // This keeps at most one adapter per kind. A new adapter replaces the old one of its kind
        // and goes to the end of the list.
        adapters.removeAll { it.kind == adapter.kind }
        adapters.add(adapter)
    }

    class PresenceEntry(
        val now: NowWatching?,
        val receivedAtMillis: Long,
        val deviceHex: String,
    )

    private val presenceByFriend = HashMap<String, PresenceEntry>()
    private val _friendsNowWatching = MutableStateFlow<Map<String, NowWatching?>>(emptyMap())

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
        val cutoff = System.currentTimeMillis() - 1_200_000L
        presenceByFriend.entries.removeAll { it.value.receivedAtMillis < cutoff }
        // mapValues builds a new map, so the flow never exposes the guarded HashMap itself. A
        // friend whose `now` is null stays in the map as a key with a null value.
        _friendsNowWatching.value = presenceByFriend.mapValues { it.value.now }
    }
}
