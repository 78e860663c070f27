package com.talvinex.hegemonlauncher.p2p.node

import android.os.Build
import com.talvinex.hegemonlauncher.p2p.friends.FriendHostResult
import com.talvinex.hegemonlauncher.p2p.friends.FriendInviteHost
import com.talvinex.hegemonlauncher.p2p.pairing.HostResult
import com.talvinex.hegemonlauncher.p2p.pairing.PairingHost
import com.talvinex.hegemonlauncher.p2p.pairing.PairingPin
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.rooms.RoomHostResult
import com.talvinex.hegemonlauncher.p2p.rooms.RoomInviteHost
import com.talvinex.hegemonlauncher.p2p.rooms.RoomManager
import com.talvinex.hegemonlauncher.p2p.rooms.RoomsCoordinator
import com.talvinex.hegemonlauncher.p2p.sync.GroupSync
import com.talvinex.hegemonlauncher.ui.screens.settings.HostResultCallback
import com.talvinex.hegemonlauncher.ui.screens.settings.SettingsValueSetter

class P2pRuntime {
    /**
     * Volatile so a value set on one thread is seen by callers resuming on another. While it is
     * null, the follow-up sync calls below are skipped.
     */
    @Volatile
    private var groupSync: GroupSync? = null

    @Volatile
    private var roomsCoordinator: RoomsCoordinator? = null

    /**
     * Built on first access, not when the runtime is constructed.
     */
    val rooms: RoomManager by lazy { RoomManager(database) }

    val snapshot: SocialSnapshot

    /**
     * Each watch-party query loads the identity before calling recs and returns the recs result.
     */
    suspend fun watchParties(movieKey: ByteArray) =
        run { loadIdentity(); recs.watchParties(movieKey) }

    suspend fun watchPartyFor(movieKey: ByteArray, movie: MovieRef) =
        run { loadIdentity(); recs.watchPartyFor(movieKey, movie, null) }

    suspend fun watchPartyForTitle(movieKey: ByteArray, movie: MovieRef) =
        run { loadIdentity(); recs.watchPartyForTitle(movieKey, movie) }

    suspend fun hostPairing(
        fallbackPin: SettingsValueSetter,
        approve: suspend (String, String) -> Boolean,
    ): HostResult {
        val identity = loadIdentity()
        // The identity is loaded first because each host is built with it. start runs before the
        // host can open transports.
        start()
        val pin = PairingPin.generate()
        val host = PairingHost(
            identity,
            { key, alpn -> openTransport(key, alpn) },
            pairingHostCallback(identity),
            approve,
            Build.MODEL ?: "",
        )
        // Pairing stays open for ten minutes
        val result = host.run(pin, 10 * 60 * 1000L) { fallbackPin(pin) }
        if (result is HostResult.Paired) {
            group.pairDevices(
                result.guestCertificate,
                result.guestName,
                result.isShareAccounts,
            )
            // Runs only after the pairing is stored, so the sync carries the new device.
            groupSync?.syncSoon()
        }
        return result
    }


    suspend fun hostRoomInvite(
        authorKey: ByteArray,
        fallbackPin: HostResultCallback,
        approve: suspend (String, String) -> Boolean,
    ): RoomHostResult {
        val identity = loadIdentity()
        start()
        val pin = PairingPin.generate()
        val host = RoomInviteHost(
            identity,
            rooms,
            authorKey,
            hostRoomInviteCallback(),
            { key, alpn -> openTransport(key, alpn) },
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

    suspend fun hostFriendInvite(
        fallbackPin: SettingsValueSetter,
        approve: suspend (String, String) -> Boolean,
    ): FriendHostResult {
        val identity = loadIdentity()
        start()
        val pin = PairingPin.generate()
        val host = FriendInviteHost(
            identity,
            friendInviteHostCallback(),
            { key, alpn -> openTransport(key, alpn) },
            approve,
        )
        val result = host.run(pin, 10 * 60 * 1000L) { fallbackPin(pin) }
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
        loadIdentity().let { rooms.setRsvp(movieKey, messageIdHex, attending = false) }
            .also { if (it) roomsCoordinator?.syncSoon() }

}
