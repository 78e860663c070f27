/*
 * Builds the social tab's friend and room sections from peer-to-peer runtime data, resolving every
 * title against the movie cache in one batched lookup. It gathers received recommendations, friend
 * presence, room feeds, watch parties and the outbox, then turns each group of (id, note) pairs
 * into a section through a local builder. Alongside, it rebuilds the watch-party and origin badge
 * registries, keyed by "roomStateHex:movieId". The state holders are written last, and loaded is
 * set only after both section lists are settled.
 */
package com.talvinex.hegemonlauncher.ui.screens.social

import android.content.Context
import android.text.format.DateUtils
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.mediaserver.MediaServerBranding
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.rec.ReceivedSource
import com.talvinex.hegemonlauncher.p2p.rooms.WatchPartyStatus
import com.talvinex.hegemonlauncher.ui.components.movierow.OriginBadgeRegistry
import com.talvinex.hegemonlauncher.ui.components.movierow.WatchPartyBadgeRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Loads the social rows (friends' subsections + room sections). A
 * section only exists when at least one of its titles resolved.
 */
internal suspend fun CoroutineScope.loadSocialSections(
	runtime: P2pRuntime,
	cache: MovieCacheManager,
	txtNew: String,
	txtSent: String,
	context: Context,
	txtFromFmt: String,
	txtWatchingNow: String,
	stSeen: String,
	stSent: String,
	stPending: String,
	txtToFmt: String,
	txtSeenFmt: String,
	txtInProgressFmt: String,
	txtScheduledForFmt: String,
	txtPartySomeone: String,
	txtHostFmt: String,
	friendSections: MutableState<List<SocialSection>>,
	roomSections: MutableState<List<SocialSection>>,
	loaded: MutableState<Boolean>,
) {
	val received = runtime.receivedRecommendations()
	val friends = runtime.friends.listAll().associateBy({ it.userKeyHex }, { it.alias })
	val rooms = runtime.roomList()
	val roomFeeds = rooms.associateBy({ it.stateHex }, { runtime.roomFeed(it.state.roomId) })
	val roomParties = rooms.associateBy({ it.stateHex }, { runtime.watchParties(it.state.roomId) })
	// Friends' "watching now" signals, keyed by friend.
	runtime.refreshPresence()
	// This is read after refreshPresence, so the call order matters here.
	val watching = runtime.friendsNowWatching.value
	// Outbox entries in state 2 are dropped, and at most 40 of the rest are kept, in the outbox's
	// own order.
	val mailbox = runtime.mailbox.outbox()
		.filter { it.state != 2 }
		.take(40)

	// One batched resolve for every cover these sections need.
	val ids = (
		received.map { it.movie.toIdString() } +
			watching.values.map { it.movie.toIdString() } +
			roomFeeds.values.flatten().map { it.movie.toIdString() } +
			mailbox.map { entry -> if (entry.mediaType == 2) "tv_${entry.tmdbId}" else entry.tmdbId.toString() }
		).distinct()
	// Ids use a "tv_" prefix when mediaType is 2, so tmdbId 1399 becomes "tv_1399", and otherwise
	// stay plain as "1399". The same rule is applied again when building the sent section, so its
	// keys match this map. Ids that do not resolve here never show in any section.
	val found = cache.getMoviesByIdFromRoom(ids, false)
	// Titles missing from the cache are fetched in the background,
	// a few per load.
	ids.filter { !found.containsKey(it) }.take(6).forEach { id ->
		MovieRef.parse(id)?.let { launch { enrichMovie(context, it) } }
	}

	// Keeps pair order and skips ids missing from found. It dedupes by movie id, so the first
	// occurrence and its note win, and blank notes are not stored. For pairs ("5","A"), ("5","B"),
	// ("9","") with both ids found, the result is movies 5 and 9 with notes {5: "A"}. It returns
	// null when nothing resolved, so empty sections disappear.
	fun buildSection(
		key: String,
		title: String,
		pairs: List<Pair<String, String>>,
		roomKeyHex: String?,
	): SocialSection? {
		val seen = HashSet<String>()
		val movies = ArrayList<Movie>()
		val notes = HashMap<String, String>()
		pairs.forEach { (id, note) ->
			val movie = found[id] ?: return@forEach
			if (!seen.add(movie.id)) return@forEach
			movies += movie
			if (note.isNotBlank()) notes[movie.id] = note
		}
		if (movies.isEmpty()) return null
		return SocialSection(key, title, movies, notes, roomKeyHex)
	}

	val fromFriends = received.filter { it.source is ReceivedSource.FromFriend }
	// Takes the first 20 friend recommendations, with the sender name as the note, or an empty
	// note when there is none.
	val newSection = buildSection(
		"new",
		txtNew,
		fromFriends.take(20).map { it.movie.toIdString() to it.fromName.orEmpty() },
		null,
	)
	val perFriend = fromFriends.groupBy { it.fromUserKey.bytesToHex() }
	// Friends who are watching now and are in the friend list come first, then anyone who sent
	// recommendations. A sender not in the friend list still gets a section, titled with fromName
	// or "?".
	val perFriendSections = (watching.keys.filter { it in friends } + perFriend.keys)
		.distinct()
		.mapNotNull { friendKeyHex ->
			val recs = perFriend[friendKeyHex] ?: emptyList()
			val now = watching[friendKeyHex]
			val pairs = buildList {
				// Watching-now leads the section.
				val note = now?.let { live ->
					val base = txtWatchingNow
					// The episode suffix is added only when both numbers are positive; season 2,
					// episode 5 gives " · S2 E5".
					val tv = live.season > 0 && live.episode > 0
					val why = if (tv) " · S${live.season} E${live.episode}" else ""
					base + why
				}
				if (now != null && note != null) {
					add(now.movie.toIdString() to note)
				}
				addAll(
					recs.map { it.movie.toIdString() to "" },
				)
			}
			val title = String.format(txtFromFmt, friends[friendKeyHex] ?: recs.firstOrNull()?.fromName ?: "?")
			buildSection("friend_$friendKeyHex", title, pairs, null)
		}
	val sentSection = buildSection(
		"sent",
		txtSent,
		mailbox.map { entry ->
			val status = when (entry.state) {
				// State 2 was already filtered out, so any state other than 1 or 3 shows as
				// pending.
				1 -> stSent
				3 -> stSeen
				else -> stPending
			}
			val key = if (entry.mediaType == 2) "tv_${entry.tmdbId}" else entry.tmdbId.toString()
			key to (String.format(txtToFmt, friends[entry.targetUserHex] ?: "?") + " · " + status)
		},
		null,
	)
	// Final order is the new section, then the per-friend sections, then the sent section.
	val friendSectionsList = listOfNotNull(newSection) + perFriendSections + listOfNotNull(sentSection)
	val sections = rooms.mapNotNull { room ->
		val parties = roomParties[room.stateHex] ?: emptyList()
		val partyIds = parties.map { it.movie.toIdString() }.toSet()
		val recs = (roomFeeds[room.stateHex] ?: emptyList())
			.sortedByDescending { rec -> rec.movie.toIdString() in partyIds }
		buildSection(
			"room_${room.stateHex}",
			room.state.name,
			recs.map { rec ->
				val seen = if (rec.seenCount > 0) " · " + String.format(txtSeenFmt, rec.seenCount) else ""
				rec.movie.toIdString() to "${rec.fromName}$seen"
			},
			room.stateHex,
		)
	}
	// Feed the watch-party badges: status, host and joined count.
	// Rebuilt from scratch each load. Host names resolve through
	// the room state's member cards.
	val dateFlags = DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_DATE
	val badges = HashMap<String, WatchPartyBadgeRegistry.CardInfo>()
	for (room in rooms) {
		val parties = roomParties[room.stateHex] ?: continue
		if (parties.isEmpty()) continue
		// Room state is fetched once per room that has parties, and is used only to look up host
		// names.
		val state = runtime.roomState(room.state.roomId)
		for (view in parties) {
			val party = view.party ?: continue
			// A started party shows its start time, falling back to the label time when no start
			// time is set.
			val status = if (party.status == WatchPartyStatus.STARTED) {
				String.format(
					txtInProgressFmt,
					DateUtils.formatDateTime(
						context,
						party.startedAtMillis ?: party.timeLabelMillis,
						dateFlags,
					),
				)
			} else {
				String.format(
					txtScheduledForFmt,
					DateUtils.formatDateTime(
						context,
						party.timeLabelMillis,
						dateFlags,
					),
				)
			}
			val host = state?.members?.get(party.masterHex)?.card?.profileName ?: txtPartySomeone
			// This key pairs the room's stateHex with the movie id, matching the roomKeyHex each
			// room section carries.
			badges["${room.stateHex}:${view.movie.toIdString()}"] =
				WatchPartyBadgeRegistry.CardInfo(
					status,
					String.format(txtHostFmt, host),
					context.resources.getQuantityString(
						R.plurals.watch_party_joined_count,
						party.subscribers.size,
						party.subscribers.size,
					),
				)
		}
	}
	WatchPartyBadgeRegistry.replaceEntries(badges)
	// Room rows carry a second badge: where the title comes from
	// (earliest received hint).
	val originBadges = HashMap<String, OriginBadgeRegistry.Badge>()
	for (room in rooms) {
		(roomFeeds[room.stateHex] ?: emptyList()).groupBy { it.movie.toIdString() }.forEach { (id, recs) ->
			val hint = recs.minByOrNull { it.receivedAtMillis }?.origin ?: return@forEach
			// A blank name hint gives the brand name alone; otherwise the label is the brand name,
			// " — ", and the hint.
			val text = if (hint.nameHint.isBlank()) {
				MediaServerBranding.nameFor(hint.type)
			} else {
				MediaServerBranding.nameFor(hint.type) + " — " + hint.nameHint
			}
			originBadges["${room.stateHex}:$id"] = OriginBadgeRegistry.Badge(
				logoRes = MediaServerBranding.logoFor(hint.type),
				label = text,
			)
		}
	}
	OriginBadgeRegistry.replaceBadges(originBadges)
	// Replace only when the section signatures change.
	if (friendSectionsList.map { it.signature } != friendSections.value.map { it.signature }) {
		// Comparing signatures leaves the state unassigned when a load produces the same sections.
		friendSections.value = friendSectionsList
	}
	if (sections.map { it.signature } != roomSections.value.map { it.signature }) {
		roomSections.value = sections
	}
	// This is set even when both lists are empty.
	loaded.value = true
}

private suspend fun enrichMovie(context: Context, ref: MovieRef) {
}
