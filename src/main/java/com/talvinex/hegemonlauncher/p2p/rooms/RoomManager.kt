package com.talvinex.hegemonlauncher.p2p.rooms

import com.talvinex.hegemonlauncher.p2p.crypto.SigningKey
import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.crypto.toHex
import com.talvinex.hegemonlauncher.p2p.db.RoomDao
import com.talvinex.hegemonlauncher.p2p.db.RoomDeviceEntity
import com.talvinex.hegemonlauncher.p2p.db.RoomEventEntity
import com.talvinex.hegemonlauncher.p2p.db.RoomKeyEntity
import com.talvinex.hegemonlauncher.p2p.friends.FriendCard
import com.talvinex.hegemonlauncher.p2p.identity.DeviceCertificate
import com.talvinex.hegemonlauncher.p2p.identity.Identity
import com.talvinex.hegemonlauncher.p2p.identity.KeystoreSeedProtector
import com.talvinex.hegemonlauncher.p2p.identity.SeedProtector
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.security.SecureRandom
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Owns this device's room lifecycle: posting, rekeying and leaving. Per-room keys are stored
 * sealed by [protector]; room operations are serialized by one lock.
 */
class RoomManager(
    private val dao: RoomDao,
    private val identity: () -> Identity,
    protector: SeedProtector,
    private val clock: () -> Long = { System.currentTimeMillis() },
) {
    class CachedRoom(
        events: ArrayList<RoomEvent>,
        val state: RoomState?,
    ) {
        val events: MutableList<RoomEvent> = events

        /** Decrypted posts, computed once per room version. */
        @Volatile
        var opened: List<OpenedPost>? = null
    }

    private var generation: Long = 0

    private val protector: SeedProtector = protector

    private val random: SecureRandom = SecureRandom()

    private val lock: Mutex = Mutex()

    /** Recently used rooms in access order, bounded by [MAX_CACHED_ROOMS]. */
    private val cache =
        object : LinkedHashMap<String, CachedRoom>(MAX_CACHED_ROOMS, 0.75f, true) {
            // Access order plus this check evicts the least recently used room, so inserting a
            // 17th room drops whichever of the 16 was touched longest ago.
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, CachedRoom>?): Boolean =
                size > MAX_CACHED_ROOMS
        }

    /** Posts a leave event and, if it was published, drops the room and its cached state. */
    suspend fun leave(roomId: ByteArray): Boolean =
        lock.withLock {
            // If the leave event is not published, the room and its cache stay intact and false is
            // returned.
            val left = act(roomId, RoomEventType.LEAVE, ByteArray(0), false)
            if (left) {
                dao.deleteEventsForRoom(bytesToHex(roomId))
                invalidateCache(bytesToHex(roomId))
            }
            left
        }

    suspend fun loadEvents(roomIdHex: String): List<RoomEvent> = cachedRoom(roomIdHex).events

    suspend fun markSeen(
        roomId: ByteArray,
        eventIdHex: String,
    ): Boolean =
        lock.withLock {
            val state = stateLocked(bytesToHex(roomId)) ?: return false
            val seers = state.seen[eventIdHex].orEmpty()

            // This device already marked the event seen, so no duplicate SEEN event is posted.
            if (bytesToHex(signingKeyBytes) in seers) return true
            contentAct(roomId, RoomEventType.SEEN, eventIdHex)
        }

    /** Rekey events addressed to this device whose room key is not stored yet. */
    suspend fun collectMissingKeys(roomId: ByteArray): List<String> =
        lock.withLock {
            val state = stateLocked(bytesToHex(roomId)) ?: return emptyList()

            // Non-members and closed rooms never report missing keys.
            if (!state.isMember(signingKeyBytes) || state.isClosed) return emptyList()
            val self = bytesToHex(signingKeyBytes)
            state.rekeys.filter { keyVersion ->
                self in state.membersAtRekey[keyVersion].orEmpty() &&
                    dao.getRoomKey(keyVersion) == null
            }
        }

    /**
     * Advance to a new key version: post a rekey event carrying a fresh room key for
     * [recipients], and store our own protected copy.
     *
     * @param recipients public keys that receive the new key.
     */
    suspend fun publishRekey(
        roomId: ByteArray,
        recipients: List<ByteArray>,
    ): RoomEvent {
        val newKey = ByteArray(32).also { random.nextBytes(it) }
        val rekey = RoomEvent.create(RoomEventType.REKEY, roomId, signingKey, clock(), recipients, RoomPayloads.deriveRoomKey(roomId, newKey))
        append(rekey)
        // Keys are stored under the rekey event's id hex, the same value [collectMissingKeys]
        // looks up as a key version.
        dao.insertRoomKey(RoomKeyEntity(rekey.idHex, bytesToHex(roomId), protector.protect(newKey)))
        // Drops the cached room so the next load includes the rekey event.
        invalidateCache(bytesToHex(roomId))
        return rekey
    }

    /** Ids of the non-post events that no other non-post event names as a parent, at most 32. */
    fun collectTips(events: List<RoomEvent>): List<ByteArray> {
        // Post events never count as tips, and their parents do not hide other tips.
        val nonPosts = events.filterNot(RoomEvent::isContent)
        val referenced = nonPosts.flatMap(RoomEvent::parents).mapTo(HashSet(), ::bytesToHex)
        val tips =
            nonPosts
                .filterNot { it.idHex in referenced }
                .sortedBy { it.idHex }
        return tips.map(RoomEvent::id).takeLast(32)
    }

    companion object {
        const val MAX_ROOMS = 5
        const val MAX_EVENTS_PER_ROOM = 2_000
        /**
         * 30 days: 30 × 86,400,000 = 2,592,000,000 ms.
         */
        const val CONTENT_TTL_MS = 30L * 24 * 60 * 60 * 1000
        const val MAX_CACHED_ROOMS = 16
    }
    class OpenedPost(
        val id: String,
        val author: ByteArray,
        val plaintext: ByteArray,
        val timestampMillis: Long,
        val retracted: Boolean,
        val seenBy: Set<String>,
    )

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
            author = signingKey,
            timestampMillis = now,
            parents = collectTips(events),
            payload = content,
        )
        // Only store the post if replay with it accepts it as a valid event.
        val candidate = events + postEvent
        val validated = RoomReplay.buildRoomState(roomId, candidate)
        if (postEvent.idHex !in validated.validEvents) return@withLock null
        append(postEvent)
        postEvent.idHex
    }

    suspend fun postProcess(roomId: String) {
        val state = stateLocked(roomId) ?: return

        // Drop the room locally once we are no longer a member or it has been closed.
        if (!state.isMember(signingKeyBytes) || state.isClosed) {
            dao.deleteEventsForRoom(roomId)
            invalidateCache(roomId)
            return
        }

        // Only a member with admin rights creates the new key.
        if (!state.needsRekey || !state.hasAdminRights(signingKeyBytes)) return

        val events = loadEvents(roomId)
        val tips = collectTips(events)
        publishRekey(state.roomId, tips)
    }

    suspend fun posts(roomId: ByteArray): List<OpenedPost> = lock.withLock {
        val cached = cachedRoom(bytesToHex(roomId))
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

    suspend fun rename(roomId: ByteArray, newName: String): Boolean = lock.withLock {
        act(roomId, RoomEventType.RENAME, RoomPayloads.normalizeName(newName).toByteArray(Charsets.UTF_8), false)
    }

    suspend fun remove(roomId: ByteArray, userKey: ByteArray): Boolean = lock.withLock {
        act(roomId, RoomEventType.REMOVE, userKey.copyOf(), true)
    }

    suspend fun rooms(): List<RoomSummary> = lock.withLock {
        dao.roomIds().mapNotNull { stateLocked(it)?.let { s -> s.getRole(signingKeyBytes)?.let { role -> if (!s.isClosed) RoomSummary(s, role) else null } } }
            .sortedBy { it.state.name }
    }

    suspend fun retractPost(roomId: ByteArray, targetEventIdHex: String): Boolean = lock.withLock {
        contentAct(roomId, RoomEventType.RETRACT, targetEventIdHex)
    }

    // Deletes content events older than the retention period; returns the number deleted.
    suspend fun pruneContent(): Int = lock.withLock {
        // With clock at 3,000,000,000 ms, the cutoff is 408,000,000 ms.
        val cutoff = clock() - CONTENT_TTL_MS
        var pruned = 0
        for (roomId in dao.roomIds()) {
            val expiredIds = dao.getEventsForRoom(roomId)
                .mapNotNull { ev ->
                    val parsed = RoomEvent.parse(ev.bytes) ?: return@mapNotNull null
                    // Only post-or-later events before the cutoff expire; events that fail to
                    // parse are kept.
                    if (parsed.isContent() && parsed.timestampMillis < cutoff) ev.eventIdHex else null
                }
            if (expiredIds.isEmpty()) continue
            for (id in expiredIds) {
                dao.deleteEvent(id)
                pruned++
            }
            // The cache is cleared only for rooms that lost events, and only after all their
            // deletions.
            invalidateCache(roomId)
        }
        pruned
    }
    suspend fun scheduleWatchParty(
        roomId: ByteArray,
        masterHex: String,
        season: Int,
        episode: Int,
        startMillis: Long,
        allowUsersToPause: Boolean,
        enableChat: Boolean
    ): String?  {
        lock.withLock {
            val payload = RoomPayloads.encodeSchedule(
                masterHex.hexToBytes(),
                season,
                episode,
                startMillis,
                allowUsersToPause,
                enableChat
            )
            return publishEvent(roomId, RoomEventType.PARTY_SCHEDULE, payload, listOf(masterHex.hexToBytes()))?.idHex
        }
    }
    /** Subscribe/unsubscribe to a watch party, chaining on our previous RSVP head. */
    suspend fun setRsvp(roomId: ByteArray, masterHex: String, rsvp: Boolean): Boolean {
        lock.withLock {
            val state = stateLocked(roomId.bytesToHex())
            val party = state?.watchParties?.get(masterHex) ?: return false
            val isSubscribed = party.subscribers.contains(signingKeyBytes.bytesToHex())
            // Already in the requested state, so nothing is published and the call still reports
            // success.
            if (isSubscribed == rsvp) return true
            val payload: ByteArray = run {
                val bytes = masterHex.hexToBytes()
                // Payload is the 32-byte party id plus one flag byte (1 subscribe, 0 unsubscribe),
                // 33 bytes in all; a master id of any other length throws here.
                require(bytes.size == 32)
                val arrayBos = ByteArrayOutputStream()
                val out = DataOutputStream(arrayBos)
                out.write(bytes)
                out.writeByte(if (rsvp) 1 else 0)
                arrayBos.toByteArray()
            }
            // Parents are the master event and this key's previous RSVP head, if any, so our RSVPs
            // chain; a first RSVP has only the master as parent.
            val parents = listOfNotNull(masterHex.hexToBytes(), party.rsvpHeads[signingKeyBytes.bytesToHex()]?.hexToBytes())
            return publishEvent(roomId, RoomEventType.PARTY_RSVP, payload, parents) != null
        }
    }

    suspend fun setWatchPartyEpisode(
        roomId: ByteArray, masterHex: String, season: Int, episode: Int,
    ): Boolean {
        lock.withLock {
            val state = stateLocked(roomId.bytesToHex())
            val party = state?.watchParties?.get(masterHex) ?: return false
            // An unchanged episode publishes nothing.
            if (party.season == season && party.episode == episode) return true
            val payload = RoomPayloads.encodeKeyIndices(masterHex.hexToBytes(), season, episode)
            // Parents include the current master head so this change follows earlier party
            // updates.
            return publishEvent(
                roomId,
                RoomEventType.PARTY_EPISODE,
                payload,
                listOf(masterHex.hexToBytes(), party.masterHead.hexToBytes())
            ) != null
        }
    }

    suspend fun startWatchParty(roomId: ByteArray, masterHex: String): Boolean {
        lock.withLock {
            val state = stateLocked(roomId.bytesToHex())
            val party = state?.watchParties?.get(masterHex) ?: return false
            return publishEvent(
                roomId,
                RoomEventType.PARTY_START,
                masterHex.hexToBytes(),
                listOf(masterHex.hexToBytes(), party.masterHead.hexToBytes())
            ) != null
        }
    }

    suspend fun state(roomId: ByteArray): RoomState? {
        lock.withLock {
            return stateLocked(roomId.bytesToHex())
        }
    }

    /**
     * The cached state of a room.
     */
    suspend fun stateLocked(roomIdHex: String): RoomState? = cachedRoom(roomIdHex).state

    /**
     * Watch parties for a room, or an empty list if this device is not a member.
     */
    suspend fun watchParties(roomId: ByteArray): List<WatchParty> = lock.withLock {
        val st = stateLocked(roomId.toHex())
        // An unknown room and a non-member both give an empty list.
        if (st == null || !st.isMember(signingKeyBytes)) emptyList()
        else st.watchParties.values.toList()
    }

    /**
     * Accept a re-key key. Only stores it if we are a member, the rekey is known
     * to the room, and the key derives the commitment recorded for that rekey.
     */
    @Suppress("unused")
    suspend fun acceptKey(roomId: ByteArray, rekeyId: String, key: ByteArray): Boolean = lock.withLock {
        val roomHex = roomId.toHex()
        val st = stateLocked(roomHex) ?: return false
        if (!st.isMember(signingKeyBytes)) return false
        val isNewer = st.rekeys.contains(rekeyId)
        if (!isNewer) return false
        // The claimed key must derive the commitment recorded for this rekey.
        val commitment = st.keyCommitments[rekeyId] ?: return false
        // A rekey with no recorded commitment, or a key that does not derive it, is rejected.
        if (!RoomPayloads.deriveRoomKey(roomId, key).contentEquals(commitment)) return false
        dao.insertRoomKey(RoomKeyEntity(rekeyId, roomId.toHex(), protector.protect(key)))
        invalidateCache(roomHex)
        true
    }

    /**
     * Append a signed event of [type] to a room and, if [rekey] is set, a matching
     * re-key. Returns whether the event was appended.
     */
    /**
     * Appends one event of [type] with the given parent ids [deps]; returns it, or null when the
     * room is unknown, the event is already stored or replay does not accept it.
     */
    private suspend fun publishEvent(roomId: ByteArray, type: RoomEventType, payload: ByteArray, deps: List<ByteArray>): RoomEvent? {
        val events = loadEvents(roomId.toHex())
        if (events.isEmpty()) return null
        val event = RoomEvent.create(type, roomId, signingKey, clock(), deps, payload)
        if (events.any { e -> e.idHex == event.idHex }) return null
        val st = RoomReplay.buildRoomState(roomId, events + event)
        if (!st.validEvents.contains(event.idHex)) return null
        append(event)
        return event
    }

    suspend fun act(roomId: ByteArray, type: RoomEventType, payload: ByteArray, rekey: Boolean): Boolean {
        val events = loadEvents(roomId.toHex())
        if (events.isEmpty()) return false
        val event = RoomEvent.create(type, roomId, signingKey, clock(), collectTips(events), payload)
        // An identical event already in the log is not appended twice.
        if (events.any { e -> e.idHex == event.idHex }) return false
        // The new event is appended only if replaying the log with it accepts it, so membership
        // and ordering rules come from RoomReplay.
        val st = RoomReplay.buildRoomState(roomId, events + event)
        if (!st.validEvents.contains(event.idHex)) return false
        append(event)
        if (rekey) publishRekey(roomId, listOf(event.id))
        return true
    }

    /**
     * Add a friend to a room and return the bundle of its events and the room keys
     * we hold, or null if the event was not appended or the room has no current key.
     */
    suspend fun addMember(roomId: ByteArray, card: FriendCard): RoomBundle? = lock.withLock {
        val roomHex = roomId.toHex()
        // act does not take lock itself, so it can run inside this withLock; kotlinx Mutex is not
        // reentrant, and a call that locked again would suspend forever.
        if (!act(roomId, RoomEventType.ADD, card.encode(), true)) return null
        // Reloaded so the bundle includes the ADD event just appended.
        val events = loadEvents(roomHex)
        val st = RoomReplay.buildRoomState(roomId, events)
        if (st.rekeys.lastOrNull()?.let { loadKeyLocked(it) } == null) return null
        // Rekeys whose key is not stored here are left out of the bundle rather than failing it.
        val keys = st.rekeys.mapNotNull { rekeyId -> loadKeyLocked(rekeyId)?.let { rekeyId to it } }.toMap()
        RoomBundle(events.map { it.toBytes() }, keys)
    }

    /**
     * All rooms stored on this device.
     */
    suspend fun allRooms(): List<String> = dao.roomIds()
    /** Persists [event] and invalidates the cached snapshot of its room. */
    suspend fun append(event: RoomEvent) {
        val roomIdHex = event.resolveRoomId().toHex()
        dao.insertEvent(
            RoomEventEntity(
                eventIdHex = event.idHex,
                roomIdHex = roomIdHex,
                bytes = event.toBytes(),
                receivedAtMillis = clock(),
            )
        )
        // This runs only after insertEvent returns, so a failed insert leaves the cached snapshot
        // untouched.
        invalidateCache(roomIdHex)
    }

    /**
     * Room-state snapshot: the latest events for the room and a replayed RoomState, cached in
     * memory keyed by roomIdHex. Reads return the cached snapshot until it is invalidated and
     * are rebuilt on demand otherwise.
     */
    suspend fun cachedRoom(roomIdHex: String): CachedRoom {
        // Take the generation under the same lock that reads the cache: a read that captured a
        // stale generation can never install its snapshot over an invalidation.
        val gen: Long
        var hit: CachedRoom? = null
        synchronized(cache) {
            gen = generation
            hit = cache[roomIdHex]
        }
        hit?.let { return it }

        // Not cached (or just invalidated): fetch and rebuild. The DB fetch runs UNLOCKED; only the
        // install re-checks `gen`, so invalidations stay cheap and a stale rebuild is simply dropped.
        val entities = dao.getEventsForRoom(roomIdHex)
        val events = ArrayList<RoomEvent>()
        // Stored rows whose bytes fail to parse are skipped without error; the rest keep the DAO's
        // order.
        for (e in entities) { RoomEvent.parse(e.bytes)?.let { events.add(it) } }
        // The state is null when no stored bytes parse, or when the replay yields no creator;
        // callers treat both as "no room state".
        val state = if (events.isEmpty()) null
        else RoomReplay.buildRoomState(roomIdHex.hexToBytes(), events).let { if (it.creator == null) null else it }

        val built = CachedRoom(events, state)
        synchronized(cache) {
            if (generation == gen) cache[roomIdHex] = built
            // else: invalidated mid-rebuild — hand back the data uncached; the next read
            // re-fetches under the bumped generation.
        }
        return built
    }

    /**
     * Cancels one of the room's SCHEDULED watch parties by appending a RETRACT of the party post,
     * parented on the party post and the party's master head.
     *
     * Returns true if the cancel event was appended, false if the room has no state, the post
     * isn't a scheduled party, or the event was not accepted.
     */
    suspend fun cancelWatchParty(roomIdRaw: ByteArray, partyPostIdHex: String): Boolean = lock.withLock {
        val roomIdHex = roomIdRaw.toHex()
        val state = stateLocked(roomIdHex) ?: return@withLock false
        val party = state.watchParties?.get(partyPostIdHex) ?: return@withLock false
        // Only SCHEDULED parties can be cancelled; any other status returns false without
        // appending.
        if (party.status != WatchPartyStatus.SCHEDULED) return@withLock false
        val payload = partyPostIdHex.hexToBytes()
        // The party post is listed first so that contentAct keeps it ahead of the DAG tips under
        // the 32-parent cap.
        val parents = listOf(partyPostIdHex.hexToBytes(), party.masterHead.hexToBytes())
        contentAct(roomIdRaw, RoomEventType.RETRACT, payload, parents) != null
    }

    suspend fun close(roomIdRaw: ByteArray): Boolean = lock.withLock { act(roomIdRaw, RoomEventType.CLOSE, ByteArray(0), rekey = false) }

    /** Appends a [type] event targeting the content [contentIdHex], which is also its first parent. */
    suspend fun contentAct(roomIdRaw: ByteArray, type: RoomEventType, contentIdHex: String): Boolean {
        val keyBytes = contentIdHex.hexToBytes()
        // The target id serves as both the payload and the sole extra parent.
        return contentAct(roomIdRaw, type, keyBytes, listOf(contentIdHex.hexToBytes())) != null
    }

    /**
     * Build, sign, and persist a room event off the current tips. Returns the new event's id, or
     * null if it duplicates an existing event or the replay does not accept it.
     */
    suspend fun contentAct(
        roomIdRaw: ByteArray,
        type: RoomEventType,
        payload: ByteArray,
        parents: List<ByteArray>,
    ): String? {
        val roomIdHex = roomIdRaw.toHex()
        val events = loadEvents(roomIdHex)
        // Extra parents are placed ahead of the DAG tips so they survive the 32-parent cap.
        val tips = (parents + collectTips(events)).distinctBy { it.toHex() }.take(32)
        val event = RoomEvent.create(type, roomIdRaw, signingKey, clock(), tips, payload)
        // If the event's id is already in the history, nothing is appended and null is returned,
        // so repeating the same call does not persist a second copy.
        if (events.any { it.idHex == event.idHex }) return null

        val newHistory = events + event
        val newState = RoomReplay.buildRoomState(roomIdRaw, newHistory)
        // The replay of history plus the new event decides acceptance; a rejected event is never
        // persisted.
        if (!newState.validEvents.contains(event.idHex)) return null

        append(event)
        return event.idHex
    }
    /** Crea una nueva sala. null si ya eres miembro de 5 salas activas o si el nombre queda vacío. */
    suspend fun create(name: String, creatorCard: FriendCard): RoomState? = lock.withLock {
        // Rooms whose state cannot be built are skipped, and only open rooms where this key is
        // still a member count toward the limit.
        val activeRooms = dao.roomIds().mapNotNull { stateLocked(it) }
            .count { it.isMember(signingKeyBytes) && !it.isClosed }
        // The check is inclusive: with five such rooms, creating a sixth is refused.
        if (activeRooms >= MAX_ROOMS) return null

        val cleanName = RoomPayloads.normalizeName(name)
        if (cleanName.isEmpty()) return null

        // CREATE has no roomId and no deps because it starts the room; its own id becomes the room
        // id.
        val createEvent = RoomEvent.create(
            type = RoomEventType.CREATE,
            roomId = null,
            author = signingKey,
            timestampMillis = clock(),
            parents = emptyList(),
            payload = RoomPayloads.encodeCreator(creatorCard, cleanName),
        )
        append(createEvent)
        publishRekey(createEvent.id, listOf(createEvent.id))
        return stateLocked(createEvent.idHex)
    }

    /** Publica un evento DEMOTE sobre [target] en la sala. */
    suspend fun demote(roomId: ByteArray, target: ByteArray): Boolean = lock.withLock {
        act(roomId, RoomEventType.DEMOTE, target.copyOf(), rekey = false)
    }

    /** Devices conocidos del autor (histórico + certs embebidos en sus cartas de miembro). */
    suspend fun devicesOf(pubkey: ByteArray): List<DeviceCertificate> {
        val fromHistory = dao.getDevicesForUser(pubkey.bytesToHex()).mapNotNull { DeviceCertificate.decode(it.certificate) }
        val fromCards = dao.roomIds().mapNotNull { stateLocked(it) }
            .mapNotNull { it.members[pubkey.bytesToHex()]?.card?.certificate }
        // Certificates not valid at the current time are dropped; duplicates collapse by device
        // key, with history entries kept over card entries.
        return (fromHistory + fromCards).filter { it.isValidAt(clock()) }.distinctBy { it.deviceKey.bytesToHex() }
    }

    /** Edita las banderas de una watch party; false si la sala o la party no existen o no se publica el evento. */
    suspend fun editWatchParty(roomId: ByteArray, title: String, active: Boolean, maxPeers: Boolean): Boolean = lock.withLock {
        val state = stateLocked(roomId.bytesToHex()) ?: return@withLock false
        val party = state.watchParties?.get(title) ?: return@withLock false

        val payload = RoomPayloads.encodeKeyAndFlags(title.hexToBytes(), active, maxPeers)
        // The edit depends on the party key and its current master head, so it is ordered after
        // the party's latest event.
        val deps = listOf(title.hexToBytes(), party.masterHead.hexToBytes())

        publishEvent(roomId, RoomEventType.PARTY_EDIT, payload = payload, deps = deps) != null
    }
    /** 终止（结束）一个放映 */
    suspend fun endWatchParty(roomId: ByteArray, partyId: String): Boolean = lock.withLock {
        val state = stateLocked(bytesToHex(roomId)) ?: return false
        val party = state.watchParties?.get(partyId) ?: return false
        if (party.status != WatchPartyStatus.STARTED) return false
        return publishEvent(
            roomId,
            RoomEventType.RETRACT,
            hexToBytes(partyId),
            listOf(hexToBytes(partyId), hexToBytes(party.masterHead))
        ) != null
    }

    suspend fun eventBytes(roomIdHex: String, ids: Collection<String>): List<ByteArray> {
        val allowed = ids.toSet()
        // Unknown ids are dropped silently.
        return dao.getEventsForRoom(roomIdHex).filter { it.eventIdHex in allowed }.map { it.bytes }
    }

    suspend fun eventIds(roomIdHex: String): List<String> = dao.getEventsForRoom(roomIdHex).map { it.eventIdHex }

    val signingKey: SigningKey get() = identity().root

    val signingKeyBytes: ByteArray get() = signingKey.publicKey

    suspend fun importRoom(bundle: RoomBundle): RoomState? = lock.withLock {
        val events = bundle.events.mapNotNull(RoomEvent::parse)
        // One unparsable event, more than 2000 events, or a bad signature rejects the whole
        // bundle.
        if (events.size != bundle.events.size || events.size > MAX_EVENTS_PER_ROOM ||
            events.any { !it.verifySignature() }
        ) return@withLock null
        val create = events.singleOrNull { it.type == RoomEventType.CREATE } ?: return@withLock null
        // The room is identified by its CREATE event; every imported event must belong to it.
        val meta = create.id
        if (events.any { !it.resolveRoomId().contentEquals(meta) }) return@withLock null
        val state = RoomReplay.buildRoomState(meta, events)
        // The bundle must carry the key for the latest rekey epoch, and this identity must be a
        // member of an open room.
        if (state.creator == null || !state.isMember(signingKeyBytes) || state.isClosed || bundle.keys.isEmpty() || !bundle.keys.containsKey(state.latestRekey)) return@withLock null
        bundle.keys.forEach { (epoch, key) ->
            val commit = state.keyCommitments[epoch] ?: return@withLock null
            if (!RoomPayloads.deriveRoomKey(meta, key).contentEquals(commit)) return@withLock null
        }
        // The import is refused once this identity already belongs to five or more open rooms
        // stored locally.
        if (dao.roomIds().mapNotNull { stateLocked(it) }.count { it.isMember(signingKeyBytes) && !it.isClosed } >= MAX_ROOMS) return@withLock null
        events.forEach { append(it) }
        bundle.keys.forEach { (epoch, key) ->
            dao.insertRoomKey(
                RoomKeyEntity(
                    epoch,
                    bytesToHex(meta),
                    protector.protect(key)
                )
            )
        }
        // The cache is dropped after the writes so the returned state is rebuilt from the stored
        // events.
        invalidateCache(bytesToHex(meta))
        stateLocked(bytesToHex(meta))
    }

    /** Parses and stores the given records. A record is accepted when it verifies, is not too old and
     *  belongs to a known room or to a room created in the same batch; every changed room is then
     *  post-processed. */
    suspend fun ingest(records: List<ByteArray>): IngestResult = lock.withLock {
        val changed = HashSet<String>()
        val events = records.mapNotNull { RoomEvent.parse(it) }
        // Starts with the count of records that failed to parse.
        var rejected = records.size - events.size
        var accepted = 0
        // Read once under the lock, so rooms created by this batch are only known through
        // createdRooms.
        val knownRooms = dao.roomIds().toSet()
        val createdRooms = events.filter { it.type == RoomEventType.CREATE }.map { it.idHex }.toSet()
        for (event in events) {
            val roomIdHex = event.resolveRoomId().bytesToHex()
            // Expiring events older than 30 days are rejected.
            val expired = event.isContent() && event.timestampMillis < clock() - CONTENT_TTL_MS
            if (event.verifySignature() && !expired && (roomIdHex in knownRooms || roomIdHex in createdRooms)) {
                // -1 means the event was already stored.
                if (dao.insertEvent(RoomEventEntity(event.idHex, roomIdHex, event.toBytes(), clock())) != -1L) {
                    accepted++
                    changed.add(roomIdHex)
                    invalidateCache(roomIdHex)
                }
                // Skips rejected++, so a record that was already stored counts as neither accepted
                // nor rejected.
                continue
            }
            rejected++
        }
        // Runs once per room after all inserts, still under the lock.
        for (roomIdHex in changed) {
            postProcess(roomIdHex)
        }
        IngestResult(accepted, rejected, changed)
    }

    /** Drops the cached state of one room, or of all rooms when [roomIdHex] is null. */
    fun invalidateCache(roomIdHex: String?) {
        synchronized(cache) {
            // Bumped under the same monitor as the map, so a computation that started before an
            // invalidation can see that it is stale.
            generation += 1L
            if (roomIdHex == null) {
                cache.clear()
            } else {
                cache.remove(roomIdHex)
            }
        }
    }

    suspend fun loadKey(): ByteArray? = lock.withLock { loadKeyLocked(null) }

    /** Unlocked key lookup — caller MUST hold [lock]. */
    suspend fun loadKeyLocked(userId: String?): ByteArray? {
        val entity = dao.getRoomKey(userId ?: return null) ?: return null
        return try {
            protector.unprotect(entity.sealedKey)
        } catch (_: Throwable) {
            // A key that cannot be decrypted counts as no usable key.
            null
        }
    }

    /** Loads the stored keys of those [labels] whose members include [me], provided [me] is a member
     *  of the room. At most the first 64 labels are looked at. */
    suspend fun loadKeysFor(
        roomId: ByteArray, me: ByteArray, labels: List<String>,
    ): Map<String, ByteArray> = lock.withLock {
        val state = stateLocked(roomId.bytesToHex()) ?: return emptyMap()
        if (!state.isMember(me)) return emptyMap()
        val out = HashMap<String, ByteArray>()
        // Caps the work at 64 key lookups however many labels are passed.
        for (label in labels.take(64)) {
            val members = state.membersAtRekey[label] ?: continue
            // Membership is compared by hex string.
            if (me.bytesToHex() !in members) continue
            // kotlinx Mutex is not reentrant, so this must be the Locked variant; calling
            // loadKey() here would suspend forever.
            loadKeyLocked(label)?.let { out[label] = it }
        }
        out
    }

    /** Stores the device of [certificate] if the certificate is valid now. */
    suspend fun storeDevice(certificate: DeviceCertificate) {
        if (!certificate.isValidAt(clock())) return
        dao.insertDevice(RoomDeviceEntity(certificate.deviceKey.bytesToHex(), certificate.userKey.bytesToHex(),
            certificate.encode(), clock()))
    }

}
