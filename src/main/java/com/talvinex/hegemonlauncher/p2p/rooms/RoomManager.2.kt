package com.talvinex.hegemonlauncher.p2p.rooms

import com.talvinex.hegemonlauncher.p2p.crypto.SigningKey
import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.db.RoomDao
import java.security.SecureRandom
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RoomManager(
    private val lock: Mutex = Mutex(),
    private val dao: RoomDao,
    signingKey: SigningKey,
    private val random: SecureRandom = SecureRandom(),
    private val clock: () -> Long = System::currentTimeMillis,
) {
    companion object

    class OpenedPost(
        val id: String,
        val author: ByteArray,
        val plaintext: ByteArray,
        val timestampMillis: Long,
        val retracted: Boolean,
        val seenBy: Set<String>,
    )

    internal class CachedRoom(
        val events: List<RoomEvent>,
        val state: RoomState?,
    ) {
        @Volatile
        var opened: List<OpenedPost>? = null
    }

    suspend fun post(roomId: ByteArray, plaintext: ByteArray): String? = lock.withLock {
        val roomIdHex = bytesToHex(roomId)
        val events = loadEvents(roomIdHex)
        val state = RoomReplay.buildRoomState(roomId, events)
        // A room with no rekey has no group key yet, so posting is refused with null.
        val epoch = state.latestRekey ?: return@withLock null
        if (!state.isActive || !state.isMember(signingKeyBytes)) return@withLock null

        val key = loadKeyLocked(epoch) ?: return@withLock null
        val epochB = epoch.hexToBytes()
        val sealed = RoomCrypto.encrypt(key, roomId, epochB, signingKeyBytes, plaintext, random)
        // The epoch goes in front of the ciphertext so each post can later be decrypted with the
        // key of its own epoch, as posts() does.
        val content = epochB + sealed

        val now = clock()
        // The current tips become parents, so the post comes after every known event.
        val postEvent = RoomEvent.create(
            type = RoomEventType.POST,
            roomId = roomId,
            userKey = signingKey,
            nowMillis = now,
            parents = collectTips(events),
            content = content,
        )
        // Only store the post if replay with it accepts it as a valid event.
        val candidate = events + postEvent
        val validated = RoomReplay.buildRoomState(roomId, candidate)
        if (postEvent.idHex !in validated.validEvents) return@withLock null
        appendEvent(postEvent)
        postEvent.idHex
    }

    suspend fun postProcess(roomId: String) {
        val state = stateLocked(roomId) ?: return

        // Drop the room locally once we are no longer a member or it has been closed.
        if (!state.isMember(signingKeyBytes) || state.isClosed) {
            dao.deleteRoom(roomId)
            invalidateCache(roomId)
            return
        }

        // Only a member with admin rights creates the new key.
        if (!state.needsRekey || !state.hasAdminRights(signingKeyBytes)) return

        val events = loadEvents(roomId)
        val tips = collectTips(events)
        newKey(state.roomId, tips)
    }

    suspend fun posts(roomId: ByteArray): List<OpenedPost> = lock.withLock {
        val cached = loadCachedRoom(bytesToHex(roomId))
        val state = cached.state ?: return@withLock emptyList()
        if (!state.isMember(signingKeyBytes)) return@withLock emptyList()
        // Membership is checked before the cached list is returned, so a member who has been
        // removed gets an empty list even when a cache exists.
        cached.opened?.let { return@withLock it }

        val opened = ArrayList<OpenedPost>()
        for (post in state.posts.values) {
            // A post with no stored key or that fails to decrypt is skipped, so it does not fail
            // the whole list.
            val key = loadKeyLocked(post.epoch) ?: continue
            val plaintext = RoomCrypto.decrypt(
                key, roomId, post.epoch.hexToBytes(), post.author, post.sealed,
            ) ?: continue
            val seen = state.seen[post.id].orEmpty()
            opened += OpenedPost(post.id, post.author, plaintext, post.timestampMillis, post.retracted, seen)
        }
        // The list is sorted newest first and cached for later calls.
        opened.sortedByDescending { it.timestampMillis }.also { cached.opened = it }
    }

    suspend fun promote(roomId: ByteArray, userKey: ByteArray): Boolean = lock.withLock {
        act(roomId, RoomEventType.PROMOTE, userKey.copyOf(), false)
    }

}
