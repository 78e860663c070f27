package com.talvinex.hegemonlauncher.p2p.node

import android.content.Context
import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.identity.DeviceCertificate
import com.talvinex.hegemonlauncher.p2p.rec.EpisodeRef
import com.talvinex.hegemonlauncher.p2p.rec.MailboxCoordinator
import com.talvinex.hegemonlauncher.p2p.rec.MailboxPeer
import com.talvinex.hegemonlauncher.p2p.rec.NowWatching
import com.talvinex.hegemonlauncher.p2p.rec.SendResult
import com.talvinex.hegemonlauncher.p2p.rooms.RoomsCoordinator
import com.talvinex.hegemonlauncher.p2p.sync.GroupSync
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyCoordinator

/**
 * Единственный на процесс P2P-рантайм, создаётся через [Companion.getInstance]
 * на контексте приложения.
 */
class P2pRuntime(context: Context) {
    @Volatile private var groupSync: GroupSync? = null
    @Volatile private var mailboxCoordinator: MailboxCoordinator? = null
    @Volatile private var roomsCoordinator: RoomsCoordinator? = null
    private var watchPartyCoordinator: WatchPartyCoordinator? = null
    private val snapshot: SocialSnapshot = SocialSnapshot()

    // Последнее присутствие каждого друга по hex его userKey.
    private val presenceByFriend = HashMap<String, PresenceEntry>()

    class PresenceEntry(
        val now: NowWatching?,
        val receivedAtMillis: Long,
        val deviceHex: String,
    )

    // Собирает MailboxPeer для своего корневого ключа, незаблокированных друзей
    // и участников комнат; некорректные сертификаты своей группы пропускаются.
    private suspend fun mailboxPeers(): List<MailboxPeer> {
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
        roomsManager.rooms().forEach { room ->
            room.state.members.values.forEach { member ->
                if (member.userKeyHex !in peers) {
                    // Room members are added only when absent, so a friend's entry and device list
                    // from step 2 are never replaced by the room's view.
                    peers[member.userKeyHex] = MailboxPeer(
                        userKey = member.userKey,
                        devices = roomsManager.devicesOf(member.userKey),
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
    private suspend fun onFriendPresence(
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
        watchPartyCoordinator?.onEpisodeAnnounced(titleId, episode)
        val announced = roomsManager.announceEpisode(roomId, titleId, episode.season, episode.episode)
        // A sync is requested only when the room accepted the announcement.
        if (announced) roomsCoordinator?.syncSoon()
        return announced
    }

    suspend fun sendRecommendation(): SendResult {
        loadIdentity()
        val result = recService.send(null, null, null)
        // Polling and syncing are triggered only after a successful send.
        if (result is SendResult.Sent) {
            mailboxCoordinator?.pollSoon()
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

    companion object {
        @Volatile private var instance: P2pRuntime? = null

        fun getInstance(context: Context): P2pRuntime =
            instance ?: synchronized(this) {
                // Stores the application context so the singleton never keeps an Activity alive.
                // The second null check inside the lock stops two threads from both creating an
                // instance.
                instance ?: P2pRuntime(context.applicationContext).also { instance = it }
            }
    }
}
