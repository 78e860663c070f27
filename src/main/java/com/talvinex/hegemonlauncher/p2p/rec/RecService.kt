package com.talvinex.hegemonlauncher.p2p.rec

import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.friends.FriendRegistry
import com.talvinex.hegemonlauncher.p2p.rooms.RoomManager
import com.talvinex.hegemonlauncher.p2p.rooms.WatchPartyStatus

/**
 * One service for recommendations across every channel (friend mailboxes and
 * group rooms). [mailbox] ([MailboxManager]) and [rooms] ([RoomManager]) keep
 * owning their storage and crypto, so the UI does not need to know which
 * channel a feature belongs to.
 */
class RecService(
    private val mailbox: MailboxManager,
    private val rooms: RoomManager,
    private val friends: FriendRegistry,
    // Own user id; room posts compare their author against it directly.
    private val ownUser: () -> ByteArray,
    // Whether watching a title may be reported back to its senders as "seen".
    private val shareSeen: suspend () -> Boolean = { true },
    // Injectable so the 24h quota window can be moved in tests.
    private val clock: () -> Long = System::currentTimeMillis,
) {
    companion object {
        /**
         * Whether [plaintext] decodes as a [PostBody] recommending exactly [movie] — the one
         * parse+compare the room side of this service needs in several places ([retract],
         * [scheduleWatchParty], [send], [state]), shared instead of each site re-deriving it.
         */
        private fun postMatchesMovie(plaintext: ByteArray, movie: MovieRef): Boolean =
            PostBody.parse(plaintext)?.movie == movie
    }

    /**
     * Marks every received recommendation of [movie] as seen, if sharing the seen state
     * is enabled; returns how many were marked.
     */
    suspend fun markWatched(movie: MovieRef): Int {
        // With sharing off nothing is marked on either channel.
        if (!shareSeen()) return 0
        var marked = 0
        received().forEach { rec ->
            if (rec.movie != movie) return@forEach
            val ok = when (val source = rec.source) {
                is ReceivedSource.FromFriend -> mailbox.markSeen(idHex = rec.id)
                is ReceivedSource.InRoom -> rooms.markSeen(roomId = source.roomId, eventIdHex = rec.id)
                null -> false
            }
            // Only marks that the mailbox or room reports as done are counted.
            if (ok) marked++
        }
        return marked
    }

    /**
     * Everything received from friends and rooms, newest first. Own and retracted
     * room posts are left out. The per-room view is [roomFeed].
     */
    suspend fun received(): List<ReceivedRec> {
        val out = mutableListOf<ReceivedRec>()
        mailbox.inbox().forEach { withinFriendTtl ->
            val seen = MediaType.fromCode(withinFriendTtl.mediaType) ?: return@forEach
            val sender = withinFriendTtl.senderUserHex.hexToBytes()
            val friend = friends.findFriend(sender)
            out += ReceivedRec(
                id = withinFriendTtl.idHex,
                movie = MovieRef(tmdbId = withinFriendTtl.tmdbId, type = seen),
                source = ReceivedSource.FromFriend(sender),
                fromUserKey = sender,
                // An unknown sender shows the prefix of its user hex instead of an alias.
                fromName = friend?.alias ?: withinFriendTtl.senderUserHex.take(8),
                receivedAtMillis = withinFriendTtl.receivedAtMillis,
                seenCount = 0,
                origin = null,
            )
        }
        // Room posts: own and retracted ones are skipped.
        val own = ownUser()
        rooms.rooms().forEach { summary ->
            rooms.posts(summary.state.roomId).forEach seenLoop@{ post ->
                if (post.retracted || post.author.contentEquals(own)) return@seenLoop
                val body = PostBody.parse(post.plaintext) ?: return@seenLoop
                out += ReceivedRec(
                    id = post.id,
                    movie = body.movie,
                    source = ReceivedSource.InRoom(
                        roomId = summary.state.roomId,
                        roomName = summary.state.name,
                    ),
                    fromUserKey = post.author,
                    fromName = summary.state.members[post.author.bytesToHex()]?.card?.profileName
                        ?: post.author.bytesToHex().take(8),
                    receivedAtMillis = post.timestampMillis,
                    seenCount = post.seenBy.size,
                    origin = body.origin,
                )
            }
        }
        // The sort is stable, so entries with equal timestamps keep friend entries ahead of room
        // entries.
        return out.sortedByDescending { it.receivedAtMillis }
    }

    /** Takes back the own recommendation of [movie] at [target]. */
    suspend fun retract(target: RecTarget, movie: MovieRef): Boolean = when (target) {
        is RecTarget.Friend -> mailbox.retract(recipientForwardPublicKey = target.userKey, movie = movie)
        // Post-id is in the post metadata, not in the plaintext — look it up and retract it
        is RecTarget.Room -> {
            val own = ownUser()
            // Only the first own live post for the title is retracted; a further one would stay.
            val post = rooms.posts(target.roomId).firstOrNull {
                it.author.contentEquals(own) && !it.retracted &&
                    postMatchesMovie(it.plaintext, movie)
            }
            if (post == null) false else rooms.retractPost(target.roomId, post.id)
        }
    }

    /**
     * Everything that landed in one room, newest first, own posts included and
     * retracted ones left out. Empty if the room is unknown.
     */
    suspend fun roomFeed(roomId: ByteArray): List<ReceivedRec> {
        // An unknown room returns early, before its posts are read.
        val state = rooms.state(roomId) ?: return emptyList()
        val out = mutableListOf<ReceivedRec>()
        rooms.posts(roomId).forEach seenLoop@{ post ->
            if (post.retracted) return@seenLoop
            val body = PostBody.parse(post.plaintext) ?: return@seenLoop
            out += ReceivedRec(
                id = post.id,
                movie = body.movie,
                source = ReceivedSource.InRoom(roomId = roomId, roomName = state.name),
                fromUserKey = post.author,
                fromName = state.members[post.author.bytesToHex()]?.card?.profileName
                    ?: post.author.bytesToHex().take(8),
                receivedAtMillis = post.timestampMillis,
                seenCount = post.seenBy.size,
                origin = body.origin,
            )
        }
        return out.sortedByDescending { it.receivedAtMillis }
    }

    /**
     * Schedules a watch party for one already-recommended title. The domain rules
     * live here, not in UI: there must be a live recommendation post, and only
     * TV can use episode coordinates. An existing party for the title is reported
     * as `AlreadyExists`.
     */
    suspend fun scheduleWatchParty(
        roomId: ByteArray,
        movie: MovieRef,
        episode: EpisodeRef?,
        startsAtMillis: Long,
        enforceRightClick: Boolean,
        autostart: Boolean,
    ): WatchPartyResult {
        // TV requires an episode and every other type forbids one; either mismatch returns Invalid
        // before any room data is read.
        if ((movie.type == MediaType.TV) != (episode != null)) return WatchPartyResult.Invalid
        val posts = rooms.posts(roomId)
        val parties = rooms.watchParties(roomId)
        // A party counts as existing if its post matches the title, even when that post has since
        // been retracted, so this check runs before the live-post lookup.
        val existing = parties.firstOrNull { party ->
            posts.any { it.id == party.postId && postMatchesMovie(it.plaintext, movie) }
        }
        if (existing != null) {
            return WatchPartyResult.AlreadyExists(existing.id)
        }
        // The earliest live matching post wins, so the party hangs off the first recommendation of
        // the title in the room.
        val post = posts.filter { !it.retracted && postMatchesMovie(it.plaintext, movie) }.minByOrNull { it.timestampMillis }
            ?: return WatchPartyResult.NotRecommended
        // A missing episode is stored as season 0, episode 0; watchParties turns episode 0 back
        // into a null EpisodeRef.
        val id = rooms.scheduleWatchParty(
            roomId = roomId,
            masterHex = post.id,
            season = episode?.season ?: 0,
            episode = episode?.episode ?: 0,
            startMillis = startsAtMillis,
            allowUsersToPause = enforceRightClick,
            enableChat = autostart,
        )
        // A null id from the room side is reported as NotRecommended, the same as having no live
        // post.
        return if (id == null) WatchPartyResult.NotRecommended else WatchPartyResult.Scheduled(id)
    }

    /**
     * The sending side. At most 20 recommendations per 24h across rooms and friends;
     * a friend rec that already has an outbox entry is still passed on. A friend rec
     * lands in the mailbox, a room rec is an ordinary room post (failure →
     * [SendResult.InvalidRecipient]).
     */
    suspend fun send(target: RecTarget, movie: MovieRef, origin: PostOrigin?): SendResult = when (target) {
        is RecTarget.Friend -> {
            val friend = friends.findFriend(target.userKey)
            // A blocked friend is rejected before the quota is looked at.
            if (friend == null || friend.blockedAtMillis != null) {
                SendResult.InvalidRecipient
            } else if (sentToday() >= 20 && mailbox.sendState(target.userKey, movie) == null) {
                SendResult.QuotaExceeded
            } else {
                mailbox.send(target.userKey, movie)
            }
        }
        is RecTarget.Room -> {
            // Already recommended in this room by anyone.
            if (rooms.posts(target.roomId).any { !it.retracted && postMatchesMovie(it.plaintext, movie) }) {
                // The duplicate check comes before the quota, so a title already posted here by
                // anyone returns AlreadySent even when the quota is used up.
                SendResult.AlreadySent
            } else if (sentToday() >= 20) {
                SendResult.QuotaExceeded
            } else {
                val id = rooms.post(target.roomId, PostBody(movie, origin).serialize())
                if (id == null) SendResult.InvalidRecipient else SendResult.Sent(id)
            }
        }
    }

    /** Sent in the last 24h across rooms and friends — the 20/day quota reads off this. */
    suspend fun sentToday(): Int {
        // 86_400_000 ms is 24h, a rolling window rather than a calendar day; at clock 100_000_000
        // the window starts at 13_600_000.
        val dayStart = clock() - 86_400_000L
        val own = ownUser()
        // Retracted own posts are not filtered out, so retracting a post does not give its quota
        // slot back.
        val room = rooms.rooms().sumOf { summary ->
            rooms.posts(summary.state.roomId).count { it.author.contentEquals(own) && it.timestampMillis >= dayStart }
        }
        // Friend sends are counted from the entries returned by mailbox.purge(), by their creation
        // time.
        val friend = mailbox.outbox().count { it.createdAtMillis >= dayStart }
        return room + friend
    }

    // Separate from [sentToday] — that one is a 24h rolling count, this is a per-target
    // presence check. Friend: the outbox state (PENDING/DELIVERED/SEEN, see TargetState);
    // room: own live post → DELIVERED, only others' live posts → PRESENT_BY_OTHER.
    suspend fun state(target: RecTarget, movie: MovieRef): TargetState? = when (target) {
        is RecTarget.Friend -> when (mailbox.sendState(target.userKey, movie)) {
            // Only codes 0, 1 and 3 map to a state; every other code, 2 included, yields null like
            // a missing entry.
            null -> null
            0 -> TargetState.PENDING
            1 -> TargetState.DELIVERED
            3 -> TargetState.SEEN
            else -> null
        }
        is RecTarget.Room -> {
            val own = ownUser()
            val posts = rooms.posts(target.roomId).filter { !it.retracted && postMatchesMovie(it.plaintext, movie) }
            // An own live post wins over posts by others, so DELIVERED is reported even when
            // others posted the title too.
            if (posts.any { it.author.contentEquals(own) }) {
                TargetState.DELIVERED
            } else if (posts.isNotEmpty()) {
                TargetState.PRESENT_BY_OTHER
            } else {
                null
            }
        }
    }

    /** Watch party overviews for one room; parties whose post is missing or unreadable are skipped. */
    suspend fun watchParties(roomId: ByteArray): List<WatchPartyView> {
        // masterHex and subscribers hold hex strings, so the own id is compared in hex form.
        val self = ownUser().bytesToHex()
        val posts = rooms.posts(roomId)
        return rooms.watchParties(roomId).mapNotNull { party ->
            val post = posts.firstOrNull { it.id == party.postId } ?: return@mapNotNull null
            val body = PostBody.parse(post.plaintext) ?: return@mapNotNull null
            WatchPartyView(
                party = party,
                roomId = roomId,
                movie = body.movie,
                episode = party.episode.takeIf { it != 0 }?.let { EpisodeRef(party.season, it) },
                iAmMaster = party.masterHex == self,
                iAmSubscribed = self in party.subscribers,
                origin = body.origin,
            )
        }
    }

    // Episodes must match exactly; a null episode only finds parties stored with episode 0.
    suspend fun watchPartyFor(roomId: ByteArray, movie: MovieRef, episode: EpisodeRef?): WatchPartyView? =
        watchParties(roomId).firstOrNull { it.movie == movie && it.episode == episode }

    /**
     * Movie details cannot know TV episode coordinates, so the badge chooses one
     * deterministically: a currently running party wins, otherwise the last
     * matching party. Episode-specific entry buttons must still use [watchPartyFor].
     */
    suspend fun watchPartyForTitle(roomId: ByteArray, movie: MovieRef): WatchPartyView? =
        watchParties(roomId).filter { it.movie == movie }
            .let { parties -> parties.firstOrNull { it.party?.status == WatchPartyStatus.STARTED } ?: parties.lastOrNull() }
}
