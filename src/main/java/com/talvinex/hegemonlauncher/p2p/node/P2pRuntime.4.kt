package com.talvinex.hegemonlauncher.p2p.node

import android.content.Context
import android.content.SharedPreferences
import com.talvinex.hegemonlauncher.p2p.db.LocalProfileEntity
import com.talvinex.hegemonlauncher.p2p.friends.ProfileName
import com.talvinex.hegemonlauncher.p2p.rec.MailboxCoordinator
import com.talvinex.hegemonlauncher.p2p.rec.NowWatching
import com.talvinex.hegemonlauncher.p2p.rec.SendResult
import com.talvinex.hegemonlauncher.p2p.rec.SkinPackage
import com.talvinex.hegemonlauncher.p2p.rooms.RoomState
import com.talvinex.hegemonlauncher.p2p.rooms.RoomsCoordinator
import com.talvinex.hegemonlauncher.p2p.sync.GroupSync
import java.security.NoSuchAlgorithmException

class P2pRuntime(
    appContext: Context,
) {
    @Volatile
    private var backgroundDriven = false

    @Volatile
    private var groupSync: GroupSync? = null

    /**
     * These may be null; calls through ?. are skipped until a coordinator is set.
     */
    @Volatile
    private var mailboxCoordinator: MailboxCoordinator? = null

    @Volatile
    private var ownNowWatching: NowWatching? = null

    @Volatile
    private var roomsCoordinator: RoomsCoordinator? = null

    /**
     * Opened on first use, so constructing the runtime does not touch storage.
     */
    private val settingsPrefs: SharedPreferences by lazy {
        appContext.getSharedPreferences("social_settings", Context.MODE_PRIVATE)
    }

    /**
     * Privacy setting "share seen": whether other people see what we are watching.
     */
    @Volatile
    private var shareSeenSetting = false

    private val snapshot: SocialSnapshot

    /** Sends a skin to a friend's mailbox; only current friends are valid recipients. */
    @Throws(NoSuchAlgorithmException::class)
    suspend fun sendSkin(recipient: ByteArray, skin: SkinPackage): SendResult {
        loadIdentity()
        val friend = friends.findFriend(recipient)
        // A friend whose friendship has an end time is rejected the same way as an unknown
        // recipient.
        if (friend == null || friend.endedAtMillis != null) {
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

    suspend fun createRoom(name: String): RoomState {
        loadIdentity()
        val state = rooms.createRoom(name, myCard())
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
        val normalized = ProfileName.normalize(name)
        // A name that normalizes to empty returns before any write, sync or push.
        if (normalized.length == 0) {
            return
        }
        val existing = database.profileDao().activeProfile()
        // An existing profile keeps its creation time; only a first profile takes the current
        // time.
        database.profileDao().upsert(
            LocalProfileEntity(existing?.createdAtMillis ?: System.currentTimeMillis(), 1, normalized),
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

    fun setShareSeenSetting(shareSeenSetting: Boolean) {
        this.shareSeenSetting = shareSeenSetting
        // apply() writes in the background; the field above already holds the new value for
        // readers.
        settingsPrefs.edit().putBoolean("share_seen", shareSeenSetting).apply()
    }
}
