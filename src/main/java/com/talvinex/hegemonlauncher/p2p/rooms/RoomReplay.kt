/*
 * Replays a room's signed events into a RoomState. buildRoomState keeps only events for the given
 * room that pass signature checks and sorts them by their parent links, breaking ties by hex id.
 * It then applies each event in that order under per-type rules on the author's role and the
 * payload layout, and records every id as accepted or rejected. PartyAcc holds mutable watch-party
 * state during the replay and becomes an immutable WatchParty at the end. removeFromParties keeps
 * parties consistent when a member leaves or is removed.
 */
package com.talvinex.hegemonlauncher.p2p.rooms

import com.talvinex.hegemonlauncher.p2p.crypto.toHex
import com.talvinex.hegemonlauncher.p2p.friends.FriendCard
import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.io.IOException
import java.util.PriorityQueue

/**
 * Rebuilds room state by replaying its events in dependency order.
 * Events whose parents are missing are never applied.
 */
object RoomReplay {
    /**
     * Only ADD checks this cap, and the creator counts toward it, so with 10 entries in members
     * any further ADD is rejected.
     */
    const val MAX_MEMBERS = 10
    /**
     * POST payloads must be longer than 32 + MIN_SEALED = 60 bytes, so the shortest accepted
     * payload is 61 bytes.
     */
    const val MIN_SEALED = 12 + 16

    /**
     * Ready events with no ordering between them are taken in idHex string order, so the same
     * event set yields the same replay order whatever order the input collection has.
     */
    private val idOrder = Comparator.comparing(RoomEvent::idHex)

    /**
     * Events that never become ready are in neither the accepted set nor the rejected set of the
     * result; only replayed events are classified.
     */
    fun buildRoomState(roomId: ByteArray, events: Collection<RoomEvent>): RoomState {
        // Events dropped here cannot satisfy anyone's parent link, so their descendants are
        // excluded as well.
        val relevant = events.filter { it.resolveRoomId().contentEquals(roomId) && it.verifySignature() }
        // If two events share an idHex, associateBy keeps the later one in iteration order.
        val byId = relevant.associateBy { it.idHex }

        val forward = HashMap<String, MutableList<RoomEvent>>()
        val unmet = HashMap<String, Int>()
        for (event in byId.values) {
            // Duplicate parent references collapse, so each distinct parent counts once. Example:
            // parents [A, A, B] with only A present gives deps = [A], but there are 2 distinct
            // parents, so the event is marked unreachable.
            val deps = event.parents.map { it.toHex() }.filter(byId::containsKey).distinct()
            if (deps.size != event.parents.map { it.toHex() }.distinct().size) {
                // Int.MAX_VALUE never drops to zero because the event is never registered as
                // anyone's child, so it and everything below it stay out of the replay.
                unmet[event.idHex] = Int.MAX_VALUE
                continue
            }
            unmet[event.idHex] = deps.size
            for (parent in deps) {
                forward.getOrPut(parent) { mutableListOf() }.add(event)
            }
        }
        // Kahn-style topological sort: events with no unmet parents seed the queue, and each poll
        // releases the children whose last parent it was.
        val ready = PriorityQueue<RoomEvent>(idOrder)
        ready += byId.values.filter { unmet[it.idHex] == 0 }
        val linear = mutableListOf<RoomEvent>()
        while (ready.isNotEmpty()) {
            val event = ready.poll()
            linear += event
            for (child in forward[event.idHex].orEmpty()) {
                // getValue cannot fail because every child registered in forward also has an unmet
                // entry. Events in a cycle never reach zero and are silently left out.
                val left = unmet.getValue(child.idHex) - 1
                unmet[child.idHex] = left
                if (left == 0) ready += child
            }
        }

        var creator: ByteArray? = null
        var name = ""
        var closed = false
        // Both indices start at -1 so pendingRekey stays false until some membership change
        // happens.
        var lastMembership = -1
        var lastRekey = -1
        val members = linkedMapOf<String, RoomMember>()
        val epochIds = mutableListOf<String>()
        // Maps each REKEY event id to the set of member keys at that moment; posts under that
        // epoch are limited to this set.
        val epochUsers = hashMapOf<String, Set<String>>()
        val epochKeys = hashMapOf<String, ByteArray>()
        val accepted = hashSetOf<String>()
        val rejected = hashSetOf<String>()
        val posts = linkedMapOf<String, RoomPost>()
        val deleted = hashSetOf<String>()
        // Post id to the set of member keys that sent a SEEN event for it.
        val fullyDecrypted = hashMapOf<String, HashSet<String>>()
        // Keyed by the PARTY_SCHEDULE event id, which later party events quote in their first 32
        // bytes.
        val parties = linkedMapOf<String, PartyAcc>()

        // index is the position in the linear order and drives the lastMembership versus lastRekey
        // comparison.
        for ((index, event) in linear.withIndex()) {
            val master = event.author.toHex()
            val actor = members[master]
            // actor is null for non-members, so every rule that needs a role rejects their events.
            val admin = actor?.role == RoomRole.ADMIN || actor?.role == RoomRole.CREATOR
            // Once a CLOSE is accepted, every later event is rejected, including another CLOSE.
            val ok = !closed && when (event.type) {
                RoomEventType.CREATE -> {
                    // Only one CREATE is accepted: it must have no parents and its own id must
                    // equal roomId.
                    if (creator != null || event.parents.isNotEmpty() ||
                        !event.id.contentEquals(roomId)) false
                    else {
                        // Payload layout is a readUTF name, then an unsigned short length, then
                        // that many card bytes. Truncated input throws IOException and is
                        // rejected, and trailing bytes are ignored.
                        val payload = try {
                            val data = DataInputStream(ByteArrayInputStream(event.payload))
                            val roomName = RoomPayloads.normalizeName(data.readUTF())
                            val card = ByteArray(data.readUnsignedShort())
                                .also(data::readFully).let { FriendCard.decode(it) }
                            if (roomName.isEmpty() || card == null) null else roomName to card
                        } catch (e: IOException) {
                            null
                        }
                        // The embedded card must belong to the event's author and be valid at the
                        // event's timestamp.
                        if (payload?.second == null ||
                            !payload.second!!.userKey.contentEquals(event.author) ||
                            !payload.second!!.isValidAt(event.timestampMillis)
                        ) false else {
                            name = payload.first
                            creator = event.author
                            members[master] = RoomMember(
                                event.author, payload.second!!, RoomRole.CREATOR, event.idHex
                            )
                            true
                        }
                    }
                }
                RoomEventType.ADD -> {
                    // The added member is the card's userKey, not the author. The author only
                    // needs ADMIN or CREATOR role.
                    val card = FriendCard.decode(event.payload)
                    if (!admin || members.size >= MAX_MEMBERS || card == null ||
                        !card.isValidAt(event.timestampMillis) ||
                        members.containsKey(card.userKey.toHex())
                    ) false else {
                        val joiner = card.userKey.toHex()
                        members[joiner] = RoomMember(
                            card.userKey, card, RoomRole.MEMBER, event.idHex
                        )
                        lastMembership = index
                        true
                    }
                }
                RoomEventType.PROMOTE -> {
                    // A payload of exactly 32 bytes names the target member key. Only a MEMBER can
                    // be raised to ADMIN; the role check also rejects unknown targets.
                    val target = if (admin && event.payload.size == 32)
                        event.payload.toHex() else null
                    val member = target?.let(members::get)
                    if (member?.role != RoomRole.MEMBER) false else {
                        members[target!!] = member.copy(role = RoomRole.ADMIN)
                        true
                    }
                }
                RoomEventType.DEMOTE -> {
                    // Only the creator may demote, and only an ADMIN back to MEMBER.
                    val target = if (actor?.role == RoomRole.CREATOR &&
                        event.payload.size == 32) event.payload.toHex() else null
                    val member = target?.let(members::get)
                    if (member?.role != RoomRole.ADMIN) false else {
                        members[target!!] = member.copy(role = RoomRole.MEMBER)
                        true
                    }
                }
                RoomEventType.REMOVE -> {
                    val target = if (admin && event.payload.size == 32)
                        event.payload.toHex() else null
                    val member = target?.let(members::get)
                    // Nobody may remove themselves or the creator. An ADMIN may remove only plain
                    // members, while the creator may also remove admins.
                    if (target == null || member == null || target == master ||
                        member.role == RoomRole.CREATOR ||
                        (actor?.role != RoomRole.CREATOR &&
                            member.role != RoomRole.MEMBER)
                    ) false else {
                        members.remove(target)
                        // Dropping the target's parties and RSVPs here keeps later party events
                        // from pointing at a non-member.
                        removeFromParties(target, parties)
                        lastMembership = index
                        true
                    }
                }
                RoomEventType.LEAVE -> {
                    // The creator can never leave, so creator stays a member for the rest of the
                    // replay.
                    if (actor == null || actor.role == RoomRole.CREATOR) false else {
                        members.remove(master)
                        removeFromParties(master, parties)
                        lastMembership = index
                        true
                    }
                }
                RoomEventType.RENAME -> {
                    val newName = if (admin)
                        // For non-admins newName stays empty, and a name that normalizes to empty
                        // is also rejected.
                        RoomPayloads.normalizeName(event.payload.toString(Charsets.UTF_8))
                    else ""
                    if (newName.isEmpty()) false else {
                        name = newName
                        true
                    }
                }
                RoomEventType.REKEY -> {
                    if (!admin || event.payload.size != 32) false else {
                        epochIds += event.idHex
                        // The member set is snapshotted now, so members added later cannot post
                        // under this epoch until another REKEY.
                        epochUsers[event.idHex] = members.keys.toSet()
                        // The key is copied so the stored epoch key does not share the event's
                        // array.
                        epochKeys[event.idHex] = event.payload.copyOf()
                        lastRekey = index
                        true
                    }
                }
                RoomEventType.CLOSE -> {
                    if (actor?.role != RoomRole.CREATOR) false else {
                        closed = true
                        true
                    }
                }
                RoomEventType.POST -> {
                    if (actor == null ||
                        event.payload.size <= 32 + MIN_SEALED
                    ) false else {
                        // The first 32 bytes name the epoch as a REKEY event id, and the rest is
                        // stored as the sealed body. The author must be a current member and also
                        // in that epoch's snapshot.
                        val epoch = event.payload.copyOfRange(0, 32).toHex()
                        if (epoch !in epochUsers ||
                            master !in epochUsers.getValue(epoch)
                        ) false else {
                            posts[event.idHex] = RoomPost(
                                event.timestampMillis, event.idHex, epoch, false,
                                event.author, event.payload.copyOfRange(32, event.payload.size)
                            )
                            true
                        }
                    }
                }
                RoomEventType.RETRACT -> {
                    val target = if (actor == null || event.payload.size != 32) null
                        else event.payload.toHex()
                    // The target is first tried as a post by the same author, which is flagged
                    // deleted and loses its parties. Otherwise it is tried as a party the author
                    // hosts, which is removed. Any other target is rejected.
                    if (target == null) false
                    else posts[target]?.takeIf { it.author contentEquals event.author }?.let {
                        // The post stays in posts and is only flagged deleted when the result is
                        // built.
                        deleted += target
                        parties.entries.removeIf { acc -> acc.value.postId == target }
                        true
                    } ?: parties[target]?.takeIf { it.masterHex == master }?.let {
                        parties.remove(target)
                        true
                    } ?: false
                }
                RoomEventType.SEEN -> {
                    val target = if (actor == null || event.payload.size != 32) null
                        else event.payload.toHex()
                    if (target == null || target !in posts) false else {
                        fullyDecrypted.getOrPut(target) { hashSetOf() }.add(master)
                        true
                    }
                }
                RoomEventType.PARTY_SCHEDULE -> {
                    // Layout is 45 bytes: a 32-byte post id, unsigned short season, unsigned short
                    // episode, an 8-byte start time, and one flags byte.
                    val schedule = if (actor == null || event.payload.size != 45) null else try {
                        val data = DataInputStream(ByteArrayInputStream(event.payload))
                        val post = ByteArray(32).also(data::readFully).toHex()
                        val season = data.readUnsignedShort()
                        val episode = data.readUnsignedShort()
                        val start = data.readLong()
                        val flags = data.readUnsignedByte()
                        // Season 0 allows any episode, but a nonzero season needs a nonzero
                        // episode, so season 2 with episode 0 is rejected.
                        if (start < 0 || (season != 0 && episode == 0)) null else {
                            RoomPayloads.PartySchedule(post, season, episode, start,
                                flags and 1 != 0, flags and 2 != 0)
                        }
                    } catch (e: IOException) {
                        null
                    }
                    // The post must exist and not be retracted, and only one party may exist per
                    // post, season and episode.
                    if (schedule == null || schedule.postId !in posts ||
                        schedule.postId in deleted ||
                        parties.values.any {
                            it.postId == schedule.postId &&
                                it.season == schedule.season &&
                                it.episode == schedule.episode
                        }
                    ) false else {
                        parties[event.idHex] = PartyAcc(
                            event.idHex, schedule.postId, schedule.season,
                            schedule.episode, event.author, schedule.timeLabelMillis,
                            schedule.allowUsersToPause, schedule.enableChat,
                            WatchPartyStatus.SCHEDULED, event.idHex
                        )
                        true
                    }
                }
                RoomEventType.PARTY_EDIT -> {
                    // Layout is 33 bytes, a 32-byte party id and a flags byte with the same bits
                    // as scheduling. Only the host may edit, and only before the party starts.
                    val edit = if (actor == null || event.payload.size != 33) null else try {
                        val data = DataInputStream(ByteArrayInputStream(event.payload))
                        val id = ByteArray(32).also(data::readFully).toHex()
                        val flags = data.readUnsignedByte()
                        Triple(id, flags and 1 != 0, flags and 2 != 0)
                    } catch (e: IOException) {
                        null
                    }
                    val acc = edit?.let { parties[it.first] }
                    if (acc == null || acc.masterHex != master ||
                        acc.status != WatchPartyStatus.SCHEDULED
                    ) false else {
                        acc.allowUsersToPause = edit!!.second
                        acc.enableChat = edit.third
                        acc.masterHead = event.idHex
                        true
                    }
                }
                RoomEventType.PARTY_START -> {
                    // Only the host may start a SCHEDULED party, and its start time is taken from
                    // the event timestamp.
                    val acc = if (actor == null || event.payload.size != 32)
                        null else parties[event.payload.toHex()]
                    if (acc == null || acc.masterHex != master ||
                        acc.status != WatchPartyStatus.SCHEDULED
                    ) false else {
                        acc.status = WatchPartyStatus.STARTED
                        acc.startedAtMillis = event.timestampMillis
                        acc.masterHead = event.idHex
                        true
                    }
                }
                RoomEventType.PARTY_EPISODE -> {
                    // Layout is 36 bytes: party id, then season, then episode. An episode of 0 is
                    // refused.
                    val switch = if (actor == null || event.payload.size != 36) null else try {
                        val data = DataInputStream(ByteArrayInputStream(event.payload))
                        val id = ByteArray(32).also(data::readFully).toHex()
                        Triple(id, data.readUnsignedShort(), data.readUnsignedShort())
                            .takeIf { it.third >= 1 }
                    } catch (e: IOException) {
                        null
                    }
                    val acc = switch?.let { parties[it.first] }
                    // Parties scheduled with episode 0 cannot switch episodes. Unlike edit and
                    // start, this rule does not check status, so switching also works after the
                    // party starts.
                    if (acc == null || acc.masterHex != master || acc.episode == 0) false else {
                        acc.season = switch!!.second
                        acc.episode = switch.third
                        acc.masterHead = event.idHex
                        true
                    }
                }
                RoomEventType.PARTY_RSVP -> {
                    // Flag 0 unsubscribes and flag 1 subscribes; any other value rejects the
                    // event. The host cannot RSVP to their own party.
                    val switch = if (actor == null || event.payload.size != 33) null else try {
                        val data = DataInputStream(ByteArrayInputStream(event.payload))
                        val id = ByteArray(32).also(data::readFully).toHex()
                        val flag = data.readUnsignedByte()
                        when (flag) {
                            0 -> id to false
                            1 -> id to true
                            else -> null
                        }
                    } catch (e: IOException) {
                        null
                    }
                    val acc = switch?.let { parties[it.first] }
                    if (acc == null || master == acc.masterHex) false else {
                        if (switch!!.second) acc.subscribers += master else acc.subscribers -= master
                        // The latest accepted RSVP event per user is kept, whatever its direction.
                        acc.rsvpHeads[master] = event.idHex
                        true
                    }
                }
            }
            if (ok) accepted += event.idHex else rejected += event.idHex
        }

        // Re-key is needed while the last membership change came after the last re-key.
        val pendingRekey = lastMembership > lastRekey && !closed
        return RoomState(
            roomId, name, creator, members, closed,
            epochIds, epochUsers, epochKeys, pendingRekey, accepted, rejected,
            posts.mapValues { (id, post) -> if (id in deleted) RoomPost(post.timestampMillis, post.id, post.epoch, true, post.author, post.sealed) else post },
            fullyDecrypted,
            parties.mapValues { (_, value) -> value.toWatchParty() }
        )
    }

    /**
     * Mutable accumulator for one watch party during replay. The id is the scheduling event id,
     * and masterHead tracks the host's latest accepted event for it.
     */
    class PartyAcc(
        val id: String,
        val postId: String,
        var season: Int,
        var episode: Int,
        private val master: ByteArray,
        private val timeLabelMillis: Long,
        var allowUsersToPause: Boolean,
        var enableChat: Boolean,
        var status: WatchPartyStatus,
        var masterHead: String
    ) {
        /**
         * Computed once, because party rules compare the host to the hex author on every event.
         */
        val masterHex = master.toHex()
        val subscribers = hashSetOf<String>()
        val rsvpHeads = hashMapOf<String, String>()
        var startedAtMillis: Long? = null

        /**
         * subscribers and rsvpHeads are copied, so later changes to the accumulator do not reach
         * the returned WatchParty.
         */
        fun toWatchParty() = WatchParty(
            id, postId, season, episode, master, timeLabelMillis, allowUsersToPause, enableChat,
            status, startedAtMillis, subscribers.toSet(), masterHead, rsvpHeads.toMap()
        )
    }

    fun removeFromParties(user: String, parties: LinkedHashMap<String, PartyAcc>) {
        // Parties hosted by the user are dropped first, so the loop below only cleans
        // subscriptions and RSVP heads in parties that remain.
        parties.entries.removeIf { it.value.masterHex == user }
        parties.values.forEach { it.subscribers.remove(user); it.rsvpHeads.remove(user) }
    }

}
