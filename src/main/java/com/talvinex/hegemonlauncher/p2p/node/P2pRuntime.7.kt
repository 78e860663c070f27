package com.talvinex.hegemonlauncher.p2p.node

import B9.c_2
import B9.f_2
import android.content.Context
import android.os.Build
import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import com.talvinex.hegemonlauncher.p2p.db.LocalProfileEntity
import com.talvinex.hegemonlauncher.p2p.friends.FriendGuestResult
import com.talvinex.hegemonlauncher.p2p.friends.FriendInviteGuest
import com.talvinex.hegemonlauncher.p2p.identity.Identity
import com.talvinex.hegemonlauncher.p2p.identity.IdentityManager
import com.talvinex.hegemonlauncher.p2p.pairing.GuestResult
import com.talvinex.hegemonlauncher.p2p.pairing.PairingGuest
import com.talvinex.hegemonlauncher.p2p.pairing.PairingPin
import com.talvinex.hegemonlauncher.p2p.rec.EpisodeRef
import com.talvinex.hegemonlauncher.p2p.rooms.WatchPartyStatus
import com.talvinex.hegemonlauncher.p2p.sync.GroupSync
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyCoordinator
import com.talvinex.hegemonlauncher.ui.screens.settings.InviteStatusCallback
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Nodul P2P: identitate, snapshot social, camere și petreceri de vizionare.
 */
class P2pRuntime(private val context: Context) {
    @Volatile private var groupSync: GroupSync? = null
    @Volatile private var identity: Identity? = null
    private var watchPartyCoordinator: WatchPartyCoordinator? = null
    private val identityLock = Mutex()
    private val manager: IdentityManager by lazy { IdentityManager(context) }
    private val snapshot: SocialSnapshot = SocialSnapshot(context)

    /**
     * Pornește găzduirea unei petreceri de vizionare, doar dacă petrecerea e pornită
     * și gazda ei este identitatea locală.
     */
    suspend fun hostWatchParty(roomId: ByteArray, partyId: String, title: String, episode: EpisodeRef): Any? {
        val mine = loadIdentity()
        val state = roomManager().roomState(roomId)
        val party = state?.watchParties?.get(partyId) ?: return null
        // Hosting is allowed only when the party is STARTED and its host is this device's root
        // public key, compared as hex.
        if (party.status != WatchPartyStatus.STARTED || party.hostHex != bytesToHex(mine.root.publicKey)) {
            return null
        }
        // The hold is taken before the coordinator check, so it must be released on every exit
        // without a party; on success it stays held.
        acquireDiscoveryHold()
        val coordinator = watchPartyCoordinator
        if (coordinator == null) {
            releaseDiscoveryHold()
            return null
        }
        // Null when no matching entry carries an origin; hosting goes ahead without one.
        val originPostId = recService().watchParties(roomId)
            .firstOrNull { it.party.id == partyId }
            ?.origin?.postId
        return coordinator.hostParty(
            roomId, partyId, mine.root.publicKey, originPostId, title, episode
        ) { key, alpn -> watchPartyTransport(key, alpn) }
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
        if (database().profileDao().getLocalProfile() == null) {
            database().profileDao().saveLocalProfile(LocalProfileEntity(now, 1, null))
        }
        deviceGroup().addDevice(loaded.certificate, Build.MODEL, false, true, true)
        return loaded
    }

    /** Alăturare la o invitație de prietenie prin PIN. */
    suspend fun joinFriendInvite(
        pin: String, progress: InviteStatusCallback, confirm: f_2
    ): FriendGuestResult {
        // An invalid PIN fails before any identity is loaded or created.
        val normalized = PairingPin.normalize(pin) ?: return FriendGuestResult.Failed("PIN invalid")
        val mine = loadIdentity()
        val guest = FriendInviteGuest(
            mine,
            { localFriendCard() },
            { key, alpn -> friendInviteTransport(key, alpn) }
        )
        val result = guest.join(normalized, progress, confirm)
        if (result !is FriendGuestResult.Added) return result
        // Only an Added result is stored; with no groupSync, syncing is skipped but the snapshot
        // still refreshes.
        friendRegistry().add(result.card, true)
        groupSync?.syncSoon()
        snapshot.requestRefresh()
        return result
    }

    /** Asociere cu un dispozitiv prin PIN; la reușită se adoptă grant-ul primit. */
    suspend fun joinPairing(pin: String, progress: c_2): GuestResult {
        val normalized = PairingPin.normalize(pin) ?: return GuestResult.Failed("PIN invalid")
        val key = loadIdentity().signingKey
        val deviceName = Build.MODEL ?: "Dispozitiv"
        val guest = PairingGuest(key, deviceName) { signingKey, alpn -> pairingTransport(signingKey, alpn) }
        val result = guest.join(normalized, progress)
        if (result is GuestResult.Joined) {
            adoptGrant(result.grant)
        }
        return result
    }
}
