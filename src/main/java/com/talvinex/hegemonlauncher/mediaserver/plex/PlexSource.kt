/*
 * Adapts a Plex server client to the launcher's shared media-server interface. Each method calls
 * PlexClient and maps the Net result and the Plex metadata DTOs into the common catalog, library,
 * row, list and playback types. Errors usually pass straight through as Net.Err, while shelf and
 * collections tolerate failures in single sections. Section listings are cached for five minutes
 * in a volatile field, which most section-based lookups read through sections(). Playable versions
 * carry a locator of the form "index|partKey", built in toVersion and split again when the stream
 * URLs are made.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

import com.talvinex.hegemonlauncher.mediaserver.CatalogItem
import com.talvinex.hegemonlauncher.mediaserver.CatalogPage
import com.talvinex.hegemonlauncher.mediaserver.ConnectionResult
import com.talvinex.hegemonlauncher.mediaserver.DirectPlayPlan
import com.talvinex.hegemonlauncher.mediaserver.FailReason
import com.talvinex.hegemonlauncher.mediaserver.ItemKind
import com.talvinex.hegemonlauncher.mediaserver.ItemTech
import com.talvinex.hegemonlauncher.mediaserver.LibraryFilter
import com.talvinex.hegemonlauncher.mediaserver.LibraryGenre
import com.talvinex.hegemonlauncher.mediaserver.LibraryKind
import com.talvinex.hegemonlauncher.mediaserver.LibraryPage
import com.talvinex.hegemonlauncher.mediaserver.LibrarySort
import com.talvinex.hegemonlauncher.mediaserver.MediaServerSource
import com.talvinex.hegemonlauncher.mediaserver.MediaVersion
import com.talvinex.hegemonlauncher.mediaserver.PlaybackState
import com.talvinex.hegemonlauncher.mediaserver.RecentItem
import com.talvinex.hegemonlauncher.mediaserver.RecentKind
import com.talvinex.hegemonlauncher.mediaserver.RemoteArt
import com.talvinex.hegemonlauncher.mediaserver.RemoteCollection
import com.talvinex.hegemonlauncher.mediaserver.RemoteItemRef
import com.talvinex.hegemonlauncher.mediaserver.RemoteLibrary
import com.talvinex.hegemonlauncher.mediaserver.RemoteListKind
import com.talvinex.hegemonlauncher.mediaserver.RemoteListRef
import com.talvinex.hegemonlauncher.mediaserver.RemoteMatch
import com.talvinex.hegemonlauncher.mediaserver.ResumeItem
import com.talvinex.hegemonlauncher.mediaserver.ServerInfo
import com.talvinex.hegemonlauncher.mediaserver.ServerItemState
import com.talvinex.hegemonlauncher.mediaserver.normalizeLanguageCodes
import com.talvinex.hegemonlauncher.mediaserver.ServerType
import com.talvinex.hegemonlauncher.mediaserver.Shelf
import com.talvinex.hegemonlauncher.mediaserver.StreamUrls
import com.talvinex.hegemonlauncher.mediaserver.WatchNext
import com.talvinex.hegemonlauncher.mediaserver.WatchedFilter
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Plex implementation of [MediaServerSource].
 */
class PlexSource(
    internal val client: PlexClient,
    private val expectedServerUid: String,
    private val clock: () -> Long = { System.currentTimeMillis() },
) : MediaServerSource {

    // Also written into every RemoteItemRef that getItem and toMatch build.
    override val type = ServerType.PLEX

    /** Last sections result and the time it was fetched. */
    class CachedSections(val at: Long, val sections: List<PlexDirectoryDto>)

    // Volatile, so a cache entry written on one thread is seen by coroutines on others. Two
    // concurrent misses may both fetch the sections, and the later write wins.
    @Volatile
    private var cachedSections: CachedSections? = null

    // Passes only when the identity request succeeds, the reported uid equals expectedServerUid,
    // and the sections request also succeeds. The returned ServerInfo takes its name and version
    // from the identity answer.
    override suspend fun testConnection(): ConnectionResult {
        // A network or parse failure keeps its reason and detail, so callers can tell it apart
        // from a server swap.
        val identity = when (val r = client.serverInfo()) {
            is Net.Err -> return ConnectionResult.Failed(r.reason, r.detail)
            is Net.Ok -> r.value
        }
        // Reaching a server whose uid differs from the one this source was created for is reported
        // as SERVER_CHANGED, with no detail.
        if (identity.uid != expectedServerUid) return ConnectionResult.Failed(FailReason.SERVER_CHANGED, null)
        // A token with no library access passes the identity check but fails the sections request, so check both.
        return when (val sections = client.sections()) {
            is Net.Err -> ConnectionResult.Failed(sections.reason, sections.detail)
            is Net.Ok -> ConnectionResult.Ok(
                ServerInfo(ServerType.PLEX, identity.uid, identity.name, identity.version),
            )
        }
    }

    // Builds both URLs from the version's locator without suspending. The direct-play URL gets no
    // session id, and the transcode URL gets a fresh one.
    override fun resolveStreamUrls(match: RemoteMatch, version: MediaVersion): StreamUrls {
        // limit = 2 keeps any later '|' inside the key. For example,
        // "1|/library/parts/55/file.mkv" gives index 1 and key "/library/parts/55/file.mkv".
        val parts = version.locator.split('|', limit = 2)
        // A missing or non-numeric index falls back to part index 0.
        val partIndex = (parts.getOrNull(0) ?: "0").toIntOrNull() ?: 0
        // A locator without '|' leaves the part key empty.
        val partKey = parts.getOrNull(1) ?: ""
        val directPlayUrl = client.buildPartUrl(partKey, version.key, match.ref.remoteId, null)
        // A UUID string has 36 characters including 4 dashes, so the session id is 32 hex
        // characters.
        val sessionId = UUID.randomUUID().toString().replace("-", "")
        val transcodeUrl = client.transcodeUrl(match.ref.remoteId, version.key, partIndex, sessionId)
        return StreamUrls(directPlayUrl, transcodeUrl)
    }

    // Only movie and show libraries have a catalog. Collections and other kinds return an empty
    // page with both counts at zero, and real pages are always ordered newest-added first.
    override suspend fun catalogPage(library: RemoteLibrary, start: Int, size: Int): Net<CatalogPage> {
        if (library.isCollection) return Net.Ok(CatalogPage(emptyList(), 0, 0))
        val plexType = when (library.kind) {
            LibraryKind.MOVIES -> 1
            LibraryKind.SHOWS -> 2
            else -> return Net.Ok(CatalogPage(emptyList(), 0, 0))
        }
        // plexType is 1 for movie sections and 2 for show sections, as chosen above; no extra
        // filters are sent.
        return when (val r = client.sectionPage(library.id, plexType, "addedAt:desc", start, size, emptyMap())) {
            is Net.Err -> r
            is Net.Ok -> {
                // items is the raw page from the server, and total is the count the server reports
                // for the whole section.
                val (items, total) = r.value
                // Entries that toRecent rejects are dropped, so the catalog can be shorter than
                // the raw page. Rejected entries lack a rating key, are neither movie nor show, or
                // are shows without a positive id.
                val catalog = items.mapNotNull { md ->
                    val recent = md.toRecent()?.second ?: return@mapNotNull null
                    val media = md.Media ?: emptyList()
                    // An item is UHD when any of its media is at least 3000 pixels wide. A width
                    // of 3840 qualifies; a width of 1920 does not.
                    val uhd = media.any { (it.width ?: 0) >= UHD_MIN_WIDTH }
                    val versions = media.mapIndexedNotNull { index, m -> toVersion(index, m) }
                    // True when any part of any media entry lists at least one stream, which tells
                    // ItemTech whether stream details were present at all.
                    val hasStreams = media.any { m -> (m.Part ?: emptyList()).any { p -> (p.Stream ?: emptyList()).isNotEmpty() } }
                    // addedAt is scaled by 1000, and a missing value becomes 0.
                    CatalogItem(recent, 1000L * (md.addedAt ?: 0L), md.audienceRating, uhd, ItemTech.of(versions, hasStreams))
                }
                // The count is the raw page size before filtering, so paging moves forward by what
                // the server returned even when entries were dropped.
                Net.Ok(CatalogPage(catalog, items.size, total))
            }
        }
    }

    // Asks the server for a playback decision per candidate version and returns the first one
    // whose general code falls in 1000..1999. Otherwise it returns a fallback plan for the first
    // candidate that got any answer, with direct play off, or null when no candidate got an
    // answer.
    override suspend fun prepareDirectPlay(match: RemoteMatch, version: MediaVersion): DirectPlayPlan? {
        // The requested version goes first, then the others by ascending bitrate. For example, a
        // request for B (20000) with A (8000) and C (4000) tries B, C, A.
        val candidates = listOf(version) + match.versions.filter { it.key != version.key }.sortedBy { it.bitrate }
        val log = ArrayList<String>()
        var plan: DirectPlayPlan? = null
        for (candidate in candidates) {
            val parts = candidate.locator.split('|', limit = 2)
            val partIndex = (parts.getOrNull(0) ?: "0").toIntOrNull() ?: 0
            val partKey = parts.getOrNull(1) ?: ""
            val sessionId = UUID.randomUUID().toString().replace("-", "")
            // Any Net.Err is treated as "no decision", and the loop moves on to the next
            // candidate.
            val decision = (client.decide(match.ref.remoteId, partIndex, sessionId, emptyMap(), emptyMap()) as? Net.Ok<PlexClient.PlaybackDecision>)?.value
            if (decision == null) {
                log += "version " + candidate.key + " (index " + partIndex + "): no decision"
                continue
            }
            // Each answered attempt adds one line to the log, which becomes the plan's note.
            log += "version " + candidate.key + " (index " + partIndex + ", " + candidate.width + 'x' + candidate.height +
                ' ' + candidate.videoCodec + ", " + candidate.bitrate / 1000 + " kbps): general=" + decision.generalCode +
                " directPlay=" + decision.directPlayCode + "" + decision.mdeCode + " bandwidth=" + decision.availableBandwidthKbps +
                "" + (decision.text ?: "")
            val urls = StreamUrls(
                client.buildPartUrl(partKey, candidate.key, match.ref.remoteId, sessionId),
                client.transcodeUrl(match.ref.remoteId, candidate.key, partIndex, sessionId),
            )
            // Only the first answered candidate becomes the fallback; later ones never replace it.
            if (plan == null) plan = DirectPlayPlan(urls, false, "")
            val general = decision.generalCode
            // A general code in 1000..1999 ends the search, even when the decision then says
            // direct play is not possible. For example, 1001 returns here, while 2000 tries the
            // next candidate.
            if (general != null && general in 1000..1999) {
                return DirectPlayPlan(urls, decision.isSuccess, "decision: " + log.joinToString(" | "))
            }
        }
        // No version was approved: probe the server with alternative request variants in the background.
        CoroutineScope(Dispatchers.IO).launch {
            for (candidate in candidates) decisionLab(match, candidate)
        }
        // Null only when no candidate got an answer. Otherwise the fallback plan's note lists
        // every attempt in order.
        return plan?.copy(note = "decision (none approved): " + log.joinToString(" | "))
    }

    /** Asks the server for a playback decision under several request variants and describes each answer. */
    private suspend fun decisionLab(match: RemoteMatch, version: MediaVersion): List<String> {
        // Only the part index is needed here, which is the text before the first '|'; a
        // non-numeric index becomes 0.
        val partIndex = version.locator.substringBefore('|').toIntOrNull() ?: 0
        // Each entry pairs a label with extra request parameters for decide. A null value, as in
        // the "without hasMDE" entry, is passed on as null, and the last entry sends no
        // parameters.
        val variants: List<Pair<String, Map<String, String?>>> = listOf(
            "protocol=hls" to mapOf("protocol" to ""),
            "profile-extra direct-play (http)" to mapOf(
                "X-Plex-Client-Profile-Extra" to
                    "add-direct-play-profile(type=videoProfile&container=mkv,mp4,mov,avi,webm,ts&videoCodec=h264,hevc,vp9,av1,mpeg2video&audioCodec=*&subtitleCodec=*)",
            ),
            "profile-extra direct-play + hls target (hls)" to mapOf(
                "protocol" to "",
                "X-Plex-Client-Profile-Extra" to
                    "add-direct-play-profile(type=videoProfile&container=mkv,mp4,mov,avi,webm,ts&videoCodec=h264,hevc,vp9,av1,mpeg2video&audioCodec=*&subtitleCodec=*)+add-transcode-target(type=videoProfile&context=streaming&protocol=hls&container=mpegts&videoCodec=h264,hevc&audioCodec=aac,ac3,eac3&replace=true)",
            ),
            "without hasMDE" to mapOf("" to null),
            "location=lan" to mapOf("location" to ""),
            "transcode only (directPlay=0, hls)" to mapOf("directPlay" to "0", "protocol" to ""),
            "hls, videoBitrate=20000" to mapOf("directPlay" to "0", "protocol" to "", "videoBitrate" to "20000"),
            "hls, videoBitrate=20000 + 1080p" to mapOf(
                "directPlay" to "0",
                "protocol" to "",
                "videoBitrate" to "20000",
                "videoResolution" to "",
            ),
            "hls, hls target (h264,hevc, no limits)" to mapOf(
                "directPlay" to "0",
                "protocol" to "",
                "X-Plex-Client-Profile-Extra" to
                    "add-transcode-target(type=videoProfile&context=streaming&protocol=hls&container=mpegts&videoCodec=h264,hevc&audioCodec=aac,ac3,eac3&replace=true)",
            ),
            "hls, hls target + videoBitrate=20000" to mapOf(
                "directPlay" to "0",
                "protocol" to "",
                "videoBitrate" to "20000",
                "X-Plex-Client-Profile-Extra" to
                    "add-transcode-target(type=videoProfile&context=streaming&protocol=hls&container=mpegts&videoCodec=h264,hevc&audioCodec=aac,ac3,eac3&replace=true)",
            ),
            "hls, peakBitrate=20000 autoAdjustQuality=0" to mapOf(
                "directPlay" to "0",
                "protocol" to "",
                "peakBitrate" to "20000",
                "autoAdjustQuality" to "0",
            ),
            "profile Generic header" to emptyMap(),
        )
        // Sends one request per variant, in list order and one after another, each with its own
        // session id. The result holds one line per variant in the same order.
        return variants.map { (label, params) ->
            val headers = if (label == "profile Generic header") mapOf("X-Plex-Client-Profile-Name" to "Generic") else emptyMap()
            val sessionId = UUID.randomUUID().toString().replace("-", "")
            // A failed request becomes the "no answer" line rather than aborting the remaining
            // variants.
            val decision = (client.decide(match.ref.remoteId, partIndex, sessionId, params, headers) as? Net.Ok<PlexClient.PlaybackDecision>)?.value
            val answer = if (decision != null) {
                "general=" + decision.generalCode + " directPlay=" + decision.directPlayCode + "" + decision.mdeCode +
                    " bandwidth=" + decision.availableBandwidthKbps + "" + (decision.resultSummary ?: "") + ' ' + (decision.text ?: "")
            } else {
                "no answer"
            }
            "$label]: $answer"
        }
    }

    // Keeps only movies and shows, keeps the first hit per remote id, and then cuts the list to
    // limit.
    override suspend fun search(limit: Int, term: String): Net<List<RecentItem>> =
        when (val r = client.search(limit, term)) {
            is Net.Err -> r
            is Net.Ok -> Net.Ok(
                r.value.mapNotNull { it.toRecent()?.second }
                    .distinctBy(RecentItem::remoteId)
                    .take(limit),
            )
        }

    // Searches movie sections by IMDb id first, then by TMDB id. The match is null when nothing is
    // found or the item has no playable version.
    override suspend fun findMovie(imdbId: String?, tmdbId: Int?): Net<RemoteMatch?> =
        when (val r = findByExternalIds("movie", imdbId, tmdbId)) {
            is Net.Err -> r
            is Net.Ok -> Net.Ok(r.value?.toMatch(ItemKind.MOVIE))
        }

    // Fetches up to limit recent items from every movie and show section, merges them, and returns
    // the newest limit by the later of added and updated time. Sections of other types are
    // skipped, but a failure in any fetched section fails the whole call.
    override suspend fun recentlyAdded(limit: Int): Net<List<RecentItem>> {
        val sections = when (val r = sections()) {
            is Net.Err -> return r
            is Net.Ok -> r.value
        }
        val collected = ArrayList<Pair<Long, RecentItem>>()
        // Sections are fetched one after another, in the order the server listed them.
        sections.forEach { section ->
            val key = section.key?.takeIf { !it.isBlank() } ?: return@forEach
            val fetch = when (section.type?.lowercase()) {
                "movie" -> client.recentMovies(limit, key)
                "show" -> client.recentShows(limit, key)
                else -> return@forEach
            }
            // The first failed section returns its error and discards whatever was already
            // collected.
            collected += when (val r = fetch) {
                is Net.Err -> return r
                is Net.Ok -> r.value.mapNotNull { it.toRecent() }
            }
        }
        // For example, limit 10 over three sections fetches up to 30 items and keeps the newest 10
        // after removing duplicates.
        return Net.Ok(
            collected.sortedByDescending { it.first }
                .map { it.second }
                .distinctBy(RecentItem::remoteId)
                .take(limit),
        )
    }

    // Splits the server's on-deck list into items with progress (resume) and show entries without
    // progress (next up). Movies without progress appear in neither list.
    override suspend fun watchNext(limit: Int): Net<WatchNext> {
        val onDeck = when (val r = client.onDeck(limit)) {
            is Net.Err -> return r
            is Net.Ok -> r.value
        }
        // Caches show metadata for this call only, so several episodes of one show cost a single
        // metadata request.
        val shows = HashMap<String, PlexMetadataDto?>()
        val items = ArrayList<ResumeItem>()
        for (md in onDeck) {
            val ratingKey = md.ratingKey ?: continue
            // A zero or missing offset or duration leaves progress null, which sorts the entry
            // into next up for shows.
            val offset = md.viewOffset?.takeIf { it > 0L }
            val duration = md.duration?.takeIf { it > 0L }
            // For example, offset 1_800_000 with duration 3_600_000 gives 0.5. An offset past the
            // duration is capped at 1.0.
            val progress = if (offset != null && duration != null) {
                (offset.toFloat() / duration).coerceIn(0.0f, 1.0f)
            } else {
                null
            }
            when (md.type?.lowercase()) {
                "movie" -> {
                    // For movies, a missing or non-positive parsed id becomes 0, and the movie is
                    // still listed.
                    val tmdbId = md.findGuidByScheme("")?.toIntOrNull()?.takeIf { it > 0 } ?: 0
                    items += ResumeItem(
                        ratingKey,
                        RecentKind.MOVIE,
                        tmdbId,
                        md.findGuidByScheme(""),
                        md.title ?: "",
                        progress = progress,
                        art = art(md),
                        year = md.year,
                    )
                }
                "episode" -> {
                    // Episodes without a show key are skipped.
                    val showKey = md.grandparentRatingKey ?: continue
                    // containsKey is checked instead of the value, so a failed lookup stored as
                    // null is not retried for later episodes of the same show.
                    val show = if (shows.containsKey(showKey)) {
                        shows[showKey]
                    } else {
                        (client.metadata(showKey) as? Net.Ok)?.value.also { shows[showKey] = it }
                    }
                    // A show whose metadata could not be loaded, or that has no positive parsed
                    // id, drops the episode.
                    if (show == null) continue
                    val tmdbId = show.findGuidByScheme("")?.toIntOrNull()?.takeIf { it > 0 } ?: continue
                    // The entry is keyed by the show, not the episode; season and episode numbers
                    // come from parentIndex and index.
                    items += ResumeItem(
                        showKey,
                        RecentKind.SHOW,
                        tmdbId,
                        show.findGuidByScheme(""),
                        show.title ?: md.grandparentTitle ?: "",
                        md.parentIndex,
                        md.index,
                        md.title,
                        progress,
                        art(show),
                    )
                }
            }
        }
        return Net.Ok(
            WatchNext(
                items.filter { it.progress != null },
                items.filter { it.progress == null && it.kind == RecentKind.SHOW },
            ),
        )
    }

    // An item counts as watched when viewCount is above 0, and as a favorite when userRating is at
    // least 10. A successful response with no metadata becomes BAD_RESPONSE.
    override suspend fun itemState(remoteItemId: String): Net<ServerItemState> =
        when (val r = client.metadata(remoteItemId)) {
            is Net.Err -> r
            is Net.Ok -> r.value?.let { md ->
                Net.Ok(
                    ServerItemState(
                        watched = (md.viewCount ?: 0) > 0,
                        favorite = (md.userRating ?: 0.0) >= PLEX_FAVORITE_RATING,
                    ),
                )
            } ?: Net.Err(FailReason.BAD_RESPONSE, null)
        }

    // Built from the cached sections. Sections with a blank key are skipped, types other than
    // movie and show become OTHER, and no entry is marked as a collection.
    override suspend fun listLibraries(): Net<List<RemoteLibrary>> =
        when (val r = sections()) {
            is Net.Err -> r
            is Net.Ok -> Net.Ok(
                r.value.mapNotNull { section ->
                    val key = section.key?.takeIf { !it.isBlank() } ?: return@mapNotNull null
                    val kind = when (section.type?.lowercase()) {
                        "movie" -> LibraryKind.MOVIES
                        "show" -> LibraryKind.SHOWS
                        else -> LibraryKind.OTHER
                    }
                    RemoteLibrary(key, section.title ?: "", kind, false)
                },
            )
        }

    // Movies and episodes need at least one playable version, or the match is null. Shows are
    // returned with no versions. Any other type, or missing metadata, gives Ok(null).
    override suspend fun getItem(remoteItemId: String): Net<RemoteMatch?> =
        when (val r = client.metadata(remoteItemId)) {
            is Net.Err -> r
            is Net.Ok -> {
                val md = r.value
                val match = when (md?.type?.lowercase()) {
                    "movie" -> md.toMatch(ItemKind.MOVIE)
                    "show" -> md.ratingKey?.let { key ->
                        RemoteMatch(RemoteItemRef(expectedServerUid, type, key, ItemKind.SHOW, md.title ?: ""), emptyList())
                    }
                    "episode" -> md.toMatch(ItemKind.EPISODE)
                    else -> null
                }
                Net.Ok(match)
            }
        }

    override suspend fun addToServerList(list: RemoteListRef, remoteItemId: String): Net<Unit> {
        // Points at the item in this server's library, identified by the expected server uid.
        val uri = "server://" + expectedServerUid + "/com.plexapp.plugins.library/library/metadata/" + remoteItemId
        // Collections live under their library path, and any other list kind is treated as a
        // playlist.
        val path = if (list.kind == RemoteListKind.COLLECTION) {
            listOf("library", "collections", list.id, "items")
        } else {
            listOf("playlists", list.id, "items")
        }
        // Only success matters; the response body is ignored.
        return when (val r = client.request(path, mapOf("uri" to uri))) {
            is Net.Err -> r
            is Net.Ok -> Net.Ok(Unit)
        }
    }

    // The URL is passed to the client unchanged apart from the token it adds.
    override fun buildImageUrl(url: String): String = client.addToken(url)

    // Uses the same kind rules as catalogPage: collections and kinds other than movies and shows
    // get an empty list.
    override suspend fun libraryGenres(library: RemoteLibrary): Net<List<LibraryGenre>> {
        if (library.isCollection) return Net.Ok(emptyList())
        val type = when (library.kind) {
            LibraryKind.MOVIES -> 1
            LibraryKind.SHOWS -> 2
            else -> return Net.Ok(emptyList())
        }
        return when (val r = client.sectionGenres(type, library.id)) {
            is Net.Err -> r
            is Net.Ok -> Net.Ok(
                r.value.mapNotNull { genre ->
                    val key = genre.key?.takeIf { !it.isBlank() } ?: return@mapNotNull null
                    // Genres with a blank key are dropped, and a blank title falls back to the
                    // key. For example, key "28" with an empty title is named "28".
                    LibraryGenre(id = key, name = (genre.title ?: "").ifBlank { key })
                },
            )
        }
    }

    // Marking as watched goes through scrobble, and unmarking sends the matching unscrobble
    // request for the same item key.
    override suspend fun setWatched(remoteItemId: String, watched: Boolean): Net<Unit> =
        if (watched) {
            when (val r = client.scrobble(remoteItemId)) {
                is Net.Err -> r
                is Net.Ok -> Net.Ok(Unit)
            }
        } else {
            // The library identifier tells the server which library the key belongs to.
            when (
                val r = client.request(
                    listOf(":", "unscrobble"),
                    mapOf("key" to remoteItemId, "identifier" to "com.plexapp.plugins.library"),
                )
            ) {
                is Net.Err -> r
                is Net.Ok -> Net.Ok(Unit)
            }
        }

    // Playlists are required, so their failure fails the call, while collections are collected on
    // a best-effort basis.
    override suspend fun serverLists(): Net<List<RemoteListRef>> {
        val playlists = when (val r = client.playlists()) {
            is Net.Err -> return r
            is Net.Ok -> r.value
        }
        // Fetches sections directly, bypassing the cache. A failure here yields no collections
        // rather than an error.
        val sections = (client.sections() as? Net.Ok)?.value ?: emptyList()
        val targets = sections.filter { section ->
            val key = section.key
            // The type is compared case-sensitively here, unlike in collections and sectionKeys.
            key != null && !key.isBlank() && (section.type == "movie" || section.type == "show")
        }
        val collections = ArrayList<PlexMetadataDto>()
        for (section in targets) {
            // The key is non-null here because the filter above checked it. A section whose
            // request fails adds nothing.
            collections += (client.sectionCollections(section.key!!) as? Net.Ok<List<PlexMetadataDto>>)?.value ?: emptyList()
        }
        // Playlists come before collections in the result.
        return Net.Ok(toListRefs(playlists, RemoteListKind.PLAYLIST) + toListRefs(collections, RemoteListKind.COLLECTION))
    }

    // Looks up the show by external id first, then the episode within it. Either step missing
    // gives Ok(null).
    override suspend fun findEpisode(
        imdbShowId: String?,
        tmdbShowId: Int?,
        season: Int,
        episode: Int,
    ): Net<RemoteMatch?> {
        val show = when (val r = findByExternalIds("show", imdbShowId, tmdbShowId)) {
            is Net.Err -> return r
            is Net.Ok -> r.value ?: return Net.Ok(null)
        }
        val showKey = show.ratingKey ?: return Net.Ok(null)
        return findEpisodeIn(season, episode, showKey)
    }

    // Queries every movie section, and show sections for shelves that allow them, with the shelf's
    // filters. It then merges the results, sorts them again locally, removes duplicates and
    // returns at most limit items.
    override suspend fun shelf(shelf: Shelf, limit: Int): Net<List<RecentItem>> {
        val sections = when (val r = sections()) {
            is Net.Err -> return r
            is Net.Ok -> r.value
        }
        // The random and UHD shelves only query movie sections.
        val showsToo = shelf != Shelf.RANDOM_MOVIES && shelf != Shelf.UHD_MOVIES
        // The same filter map goes to every section, and each section returns up to limit items.
        val filters = when (shelf) {
            Shelf.UNWATCHED -> mapOf("unwatched" to "1", "sort" to "addedAt:desc")
            Shelf.TOP_RATED -> mapOf("unwatched" to "1", "sort" to "audienceRating:desc")
            Shelf.RANDOM_MOVIES -> mapOf("unwatched" to "1", "sort" to "random")
            Shelf.UHD_MOVIES -> mapOf("resolution" to "", "sort" to "addedAt:desc")
            Shelf.RECENTLY_WATCHED -> mapOf("unwatched" to "0", "sort" to "lastViewedAt:desc")
        }
        // Runs the section queries concurrently and waits for all of them. A thrown exception in
        // one query cancels the rest.
        val results = coroutineScope {
            sections
                .filter { it.type == "movie" || (showsToo && it.type == "show") }
                .mapNotNull { section -> section.key?.let { it to if (section.type == "show") 2 else 1 } }
                .map { (key, sectionType) -> async { client.sectionQuery(key, sectionType, filters, limit) } }
                .awaitAll()
        }
        val items = ArrayList<PlexMetadataDto>()
        // For example, with three sections and one error, the other two supply items; when all
        // three fail, the first error is returned. With no sections at all, the result is an empty
        // list.
        for (r in results) {
            when (r) {
                // A single failed section is skipped; only fail when every section failed.
                is Net.Err -> if (results.all { it is Net.Err }) return r
                is Net.Ok -> items += r.value
            }
        }
        // Each section was sorted on its own, so the merged list is sorted again. Items missing
        // the sort field go last.
        val sorted = when (shelf) {
            Shelf.UNWATCHED, Shelf.UHD_MOVIES -> items.sortedByDescending { it.addedAt }
            Shelf.TOP_RATED -> items.sortedByDescending { it.audienceRating }
            // Shuffles across all sections, so no single section dominates the top of the list.
            Shelf.RANDOM_MOVIES -> items.shuffled()
            Shelf.RECENTLY_WATCHED -> items.sortedByDescending { it.lastViewedAt }
        }
        // Duplicates and the limit are applied after conversion, so dropped entries do not use up
        // the limit.
        return Net.Ok(
            sorted.mapNotNull { it.toRecent()?.second }
                .distinctBy(RecentItem::remoteId)
                .take(limit),
        )
    }

    // Gathers collections from all movie and show sections concurrently, keeps those with at least
    // two children, and returns the first limit by title.
    override suspend fun collections(limit: Int): Net<List<RemoteCollection>> {
        val sections = when (val r = sections()) {
            is Net.Err -> return r
            is Net.Ok -> r.value
        }
        // Type matching here ignores case.
        val targets = sections.filter {
            it.type.equals("movie", ignoreCase = true) || it.type.equals("show", ignoreCase = true)
        }
        val results = coroutineScope {
            targets.mapNotNull { it.key }.map { key -> async { client.sectionCollections(key) } }.awaitAll()
        }
        // Fails only when every section failed. With no target sections, the result is an empty
        // list.
        if (results.isNotEmpty() && results.all { it is Net.Err }) {
            return results.first { it is Net.Err } as Net.Err
        }
        val items = results.flatMap { (it as? Net.Ok<List<PlexMetadataDto>>)?.value ?: emptyList() }
        // Entries without a rating key are skipped. A missing childCount counts as Int.MAX_VALUE,
        // so such collections are kept.
        val collections = items.mapNotNull { md ->
            val key = md.ratingKey ?: return@mapNotNull null
            // Collections with a single item are not worth a row.
            if ((md.childCount ?: Int.MAX_VALUE) >= 2) {
                // The poster is requested at 400x600.
                RemoteCollection(key, md.title ?: "", client.photoUrl(400, md.thumb, 600))
            } else {
                null
            }
        }
        // The limit is applied after sorting across all sections, not per section.
        return Net.Ok(collections.sortedBy { it.title }.take(limit))
    }

    // Collections are paged locally by collectionPage, while movie and show libraries are paged by
    // the server with sort and filter parameters. Other kinds return an empty page.
    override suspend fun libraryItems(
        library: RemoteLibrary,
        sort: LibrarySort,
        start: Int,
        size: Int,
        filter: LibraryFilter,
    ): Net<LibraryPage> {
        if (library.isCollection) return collectionPage(library.id, sort, start, size)
        val type = when (library.kind) {
            LibraryKind.MOVIES -> 1
            LibraryKind.SHOWS -> 2
            else -> return Net.Ok(LibraryPage(emptyList(), 0, 0))
        }
        // Each sort option maps to a server sort string, with ":desc" for descending order.
        val sortParam = when (sort) {
            LibrarySort.RECENT -> "addedAt:desc"
            LibrarySort.TITLE -> "titleSort"
            LibrarySort.TITLE_DESC -> "titleSort:desc"
            LibrarySort.YEAR -> "year:desc"
            LibrarySort.YEAR_ASC -> "year"
            LibrarySort.RATING -> "audienceRating:desc"
        }
        // ALL adds no watched filter, while UNWATCHED and WATCHED send 1 or 0. A chosen genre is
        // sent by its id.
        val filters = buildMap {
            when (filter.watched) {
                WatchedFilter.ALL -> Unit
                WatchedFilter.UNWATCHED -> put("unwatched", "1")
                WatchedFilter.WATCHED -> put("unwatched", "0")
            }
            filter.genre?.let { put("genre", it.id) }
        }
        // As in catalogPage, the count is the raw page size, while entries that toRecent rejects
        // are left out of the list.
        return when (val r = client.sectionPage(library.id, type, sortParam, start, size, filters)) {
            is Net.Err -> r
            is Net.Ok -> Net.Ok(
                LibraryPage(
                    r.value.first.mapNotNull { it.toRecent()?.second },
                    r.value.first.size,
                    r.value.second,
                ),
            )
        }
    }

    // Looks up the library among the cached sections. An unknown id or a type other than movie or
    // show gives an empty list, not an error.
    override suspend fun recentlyAddedIn(limit: Int, libraryId: String): Net<List<RecentItem>> {
        val sections = when (val r = sections()) {
            is Net.Err -> return r
            is Net.Ok -> r.value
        }
        val section = sections.firstOrNull { it.key == libraryId } ?: return Net.Ok(emptyList())
        val fetch = when (section.type?.lowercase()) {
            "movie" -> client.recentMovies(limit, libraryId)
            "show" -> client.recentShows(limit, libraryId)
            else -> return Net.Ok(emptyList())
        }
        // Sorted by the later of added and updated time, deduplicated, then cut to limit.
        return when (fetch) {
            is Net.Err -> fetch
            is Net.Ok -> Net.Ok(
                fetch.value.mapNotNull { it.toRecent() }
                    .sortedByDescending { it.first }
                    .map { it.second }
                    .distinctBy(RecentItem::remoteId)
                    .take(limit),
            )
        }
    }

    override suspend fun setFavorite(remoteItemId: String, favorite: Boolean): Net<Unit> {
        // Plex: 10 marks a favorite, -1 clears the rating.
        val rating = if (favorite) PLEX_FAVORITE_RATING.toInt() else -1
        // Only success matters; the response body is ignored.
        return when (
            val r = client.request(
                listOf(":", "rate"),
                mapOf(
                    "key" to remoteItemId,
                    "identifier" to "com.plexapp.plugins.library",
                    "rating" to rating.toString(),
                ),
            )
        ) {
            is Net.Err -> r
            is Net.Ok -> Net.Ok(Unit)
        }
    }

    // Only success matters; the response body is ignored.
    override suspend fun refreshMetadata(remoteItemId: String): Net<Unit> =
        when (val r = client.request(listOf("library", "metadata", remoteItemId, "refresh"))) {
            is Net.Err -> r
            is Net.Ok -> Net.Ok(Unit)
        }

    // Sends a timeline update with the mapped state, and on a stop near the end also marks the
    // item watched. A timeline failure returns before any scrobble.
    override suspend fun reportPlayback(
        remoteItemId: String,
        playSessionId: String?,
        state: PlaybackState,
        positionMs: Long,
        durationMs: Long,
    ): Net<Unit> {
        // Maps each playback state to the name sent as the timeline state.
        val stateName = when (state) {
            PlaybackState.PLAYING -> "playing"
            PlaybackState.PAUSED -> "paused"
            PlaybackState.STOPPED -> "stopped"
        }
        // Negative positions and durations are sent as 0.
        val timeline = client.request(
            listOf(":", "timeline"),
            mapOf(
                "ratingKey" to remoteItemId,
                "key" to "/library/metadata/" + remoteItemId,
                "identifier" to "com.plexapp.plugins.library",
                "state" to stateName,
                "time" to positionMs.coerceAtLeast(0L).toString(),
                "duration" to durationMs.coerceAtLeast(0L).toString(),
                "" to "1",
            ),
        )
        // Returns early, so a failed timeline never leads to a scrobble.
        if (timeline is Net.Err) return timeline
        // A stop at 90% or more of the duration counts as watched.
        if (state == PlaybackState.STOPPED && durationMs > 0L &&
            positionMs.coerceAtLeast(0L).toDouble() / durationMs >= 0.9
        ) {
            // The durationMs > 0 check prevents division by zero. For example, duration 3_600_000
            // with a stop at 3_240_000 gives 0.9, which scrobbles; a stop at 3_200_000 gives about
            // 0.889, which does not.
            val scrobble = client.scrobble(remoteItemId)
            if (scrobble is Net.Err) return scrobble
        }
        return Net.Ok(Unit)
    }

    // Searches by TMDB id only, in show sections for SHOW and in movie sections otherwise. A null
    // tmdbId gives Ok(null) without any request.
    override suspend fun findForRow(kind: RecentKind, tmdbId: Int?): Net<RecentItem?> {
        val type = if (kind == RecentKind.SHOW) "show" else "movie"
        return when (val r = findByExternalIds(type, null, tmdbId)) {
            is Net.Err -> r
            is Net.Ok -> Net.Ok(r.value?.toRecent()?.second)
        }
    }

    // Loads every leaf of the show and takes the first one with a rating key and matching season
    // and episode numbers. The result is null when none matches or the match has no playable
    // version.
    override suspend fun findEpisodeIn(season: Int, episode: Int, showId: String): Net<RemoteMatch?> =
        when (val r = client.allLeaves(showId)) {
            is Net.Err -> r
            is Net.Ok -> Net.Ok(
                r.value
                    .firstOrNull { it.ratingKey != null && it.parentIndex == season && it.index == episode }
                    ?.toMatch(ItemKind.EPISODE),
            )
        }

    // The logo is the first image whose type is clearLogo, compared without case.
    private fun art(md: PlexMetadataDto): RemoteArt? {
        val logo = (md.Image ?: emptyList())
            .firstOrNull { it.type.equals("clearLogo", ignoreCase = true) }
            ?.url
        // The poster is requested at 400x600 and the backdrop at 1280x720.
        val art = RemoteArt(client.photoUrl(400, md.thumb, 600), client.photoUrl(1280, md.art, 720), client.resourceUrl(logo))
        // Returns null unless at least one of the three URLs is present, so callers can treat null
        // as "no art".
        return art.takeIf { it.poster != null || it.backdrop != null || it.logo != null }
    }

    // Loads all children of the collection, sorts them locally, and then slices out the requested
    // page.
    private suspend fun collectionPage(collectionId: String, sort: LibrarySort, start: Int, size: Int): Net<LibraryPage> =
        when (val r = client.collectionChildren(collectionId)) {
            is Net.Err -> r
            is Net.Ok -> {
                val sorted = when (sort) {
                    LibrarySort.RECENT -> r.value.sortedByDescending { it.addedAt }
                    // Title sorting uses the plain title here, while server-side library sorting
                    // uses titleSort.
                    LibrarySort.TITLE -> r.value.sortedBy { it.title }
                    LibrarySort.TITLE_DESC -> r.value.sortedByDescending { it.title }
                    LibrarySort.YEAR -> r.value.sortedByDescending { it.year }
                    LibrarySort.YEAR_ASC -> r.value.sortedBy { it.year }
                    LibrarySort.RATING -> r.value.sortedByDescending { it.audienceRating }
                }
                // For example, 25 children with start 20 and size 10 give 5 items, so page.size is
                // 5 and the total is 25.
                val page = sorted.drop(start).take(size)
                // The count is the slice size before entries are dropped by toRecent, matching the
                // server-paged path.
                Net.Ok(LibraryPage(page.mapNotNull { it.toRecent()?.second }, page.size, sorted.size))
            }
        }

    /**
     * Finds an item of [type] by external id: every section of that type is searched for each
     * given id, and the first result that carries a rating key and matches the id wins.
     */
    private suspend fun findByExternalIds(
        type: String,
        imdbId: String?,
        tmdbId: Int?,
    ): Net<PlexMetadataDto?> {
        // Builds one entry per given id, IMDb before TMDB. Each entry pairs the query passed to
        // searchGuid with a predicate that re-checks the returned item's guid, and a blank IMDb id
        // is ignored.
        val filters = buildList<Pair<String, (PlexMetadataDto) -> Boolean>> {
            imdbId?.takeIf { !it.isBlank() }?.let { imdb ->
                add(("" + imdb) to { md -> md.findGuidByScheme("") == imdb })
            }
            tmdbId?.let { tmdb ->
                add(("" + tmdb) to { md -> md.findGuidByScheme("")?.toIntOrNull() == tmdb })
            }
        }
        // With no usable id, nothing is requested.
        if (filters.isEmpty()) return Net.Ok(null)
        val sectionKeys = when (val r = sectionKeys(type)) {
            is Net.Err -> return r
            is Net.Ok -> r.value
        }
        // Sections form the outer loop and ids the inner one. Any failed search ends the whole
        // lookup with its error.
        for (sectionKey in sectionKeys) {
            for ((guid, matches) in filters) {
                when (val r = client.searchGuid(sectionKey, guid)) {
                    is Net.Err -> return r
                    is Net.Ok -> r.value.firstOrNull { it.ratingKey != null && matches(it) }?.let { return Net.Ok(it) }
                }
            }
        }
        // Reached only when every section and id was tried without a verified hit.
        return Net.Ok(null)
    }

    // Compares types without case and drops sections with blank keys.
    private suspend fun sectionKeys(type: String): Net<List<String>> =
        when (val r = sections()) {
            is Net.Err -> r
            is Net.Ok -> Net.Ok(
                r.value.filter { it.type.equals(type, ignoreCase = true) }
                    .mapNotNull { section -> section.key?.takeIf { !it.isBlank() } },
            )
        }

    // Serves the cached section list while it is younger than five minutes, and refetches
    // otherwise.
    private suspend fun sections(): Net<List<PlexDirectoryDto>> {
        val cached = cachedSections
        // For example, a list fetched at t=1_000_000 is reused at 1_200_000, since 200_000 is less
        // than 300_000, but refetched at 1_300_000.
        if (cached != null && clock() - cached.at < SECTIONS_TTL_MS) return Net.Ok(cached.sections)
        val r = client.sections()
        // Errors are not cached, so the next call retries. The clock is read after the fetch, so
        // the five minutes start when the response arrives.
        if (r is Net.Ok) cachedSections = CachedSections(clock(), r.value)
        return r
    }

    // Needs a rating key and at least one playable version, or returns null.
    private fun PlexMetadataDto.toMatch(kind: ItemKind): RemoteMatch? {
        val key = ratingKey ?: return null
        val versions = (Media ?: emptyList()).mapIndexedNotNull { index, m -> toVersion(index, m) }
        if (versions.isEmpty()) return null
        // this@PlexSource is needed because the metadata object has its own type property.
        return RemoteMatch(RemoteItemRef(expectedServerUid, this@PlexSource.type, key, kind, title ?: ""), versions)
    }

    /** The item as a row entry, paired with the timestamp used to order recent items. */
    private fun PlexMetadataDto.toRecent(): Pair<Long, RecentItem>? {
        // Items without a rating key cannot be referenced later, so they are skipped.
        val key = ratingKey ?: return null
        val kind = when (type?.lowercase()) {
            "movie" -> RecentKind.MOVIE
            "show" -> RecentKind.SHOW
            else -> return null
        }
        // Shows need a positive id; movies fall back to 0.
        val tmdbId = findGuidByScheme("")?.toIntOrNull()?.takeIf { it > 0 }
            ?: if (kind == RecentKind.MOVIE) 0 else return null
        // The later of added and updated time orders the item. For example, addedAt 100 with
        // updatedAt 250 gives 250, and both missing gives 0.
        val at = maxOf(addedAt ?: 0L, updatedAt ?: 0L)
        return at to RecentItem(key, kind, tmdbId, findGuidByScheme(""), title ?: "", art(this), year)
    }

    private companion object {
        /**
         * Compared as a Double against userRating, and sent as the integer 10 by setFavorite.
         */
        const val PLEX_FAVORITE_RATING = 10.0
        /**
         * Five minutes in milliseconds.
         */
        const val SECTIONS_TTL_MS = 300_000L
        /**
         * Widths of 3000 and above count as UHD, so 3840 qualifies and 2560 does not.
         */
        const val UHD_MIN_WIDTH = 3000

        /**
         * Entries without a rating key are skipped, and a blank title falls back to the key.
         */
        fun toListRefs(items: List<PlexMetadataDto>, kind: RemoteListKind): List<RemoteListRef> =
            items.mapNotNull { md ->
                md.ratingKey?.let { key -> RemoteListRef(key, (md.title ?: "").ifBlank { key }, kind) }
            }

        /** One media entry as a playable version; its key is "index|partKey". */
        fun toVersion(index: Int, media: PlexMediaDto): MediaVersion? {
            // A media entry without a non-blank id is not playable here.
            val id = media.id?.takeIf { !it.isBlank() } ?: return null
            // Only the first part with a key is used. The index stays the entry's position in the
            // full Media list, even when earlier entries were dropped.
            val part = (media.Part ?: emptyList()).firstOrNull { !it.key.isNullOrBlank() } ?: return null
            val streams = part.Stream ?: emptyList()
            // streamType 1 is read as video, 2 as audio and 3 as subtitles.
            val video = streams.firstOrNull { it.streamType == 1 }
            val audios = streams.filter { it.streamType == 2 }
            // The selected audio stream is preferred; otherwise the first audio stream is used.
            val audio = audios.firstOrNull { it.selected == true } ?: audios.firstOrNull()
            // The DOVI flag takes precedence over the transfer-characteristic checks below it.
            val hdr = when {
                video?.DOVIPresent == true -> "DOVI"
                video?.colorTrc.equals("smpte2084", ignoreCase = true) -> ""
                video?.colorTrc.equals("", ignoreCase = true) -> ""
                else -> ""
            }
            // For example, "/media/Film (2010).mkv" gives "Film (2010)". A name without a '.' is
            // kept whole.
            val name = part.file?.substringAfterLast('/')?.substringBeforeLast('.') ?: ""
            // Part-level values are preferred over media-level ones for the container, while for
            // the codecs below the media-level values win.
            val container = part.container ?: media.container ?: ""
            val videoCodec = media.videoCodec ?: video?.codec ?: ""
            val audioCodec = media.audioCodec ?: audio?.codec ?: ""
            // Every audio stream contributes a language, not only the chosen one.
            val audioLanguages = normalizeLanguageCodes(streams.filter { it.streamType == 2 }.map { it.languageCode })
            val subtitleLanguages = normalizeLanguageCodes(streams.filter { it.streamType == 3 }.map { it.languageCode })
            // bitrate is scaled by 1000, and prepareDirectPlay divides it back for its kbps log.
            // The locator is the entry index and the part key joined by '|'.
            return MediaVersion(
                id,
                name,
                container,
                videoCodec,
                media.width ?: 0,
                media.height ?: 0,
                hdr,
                audioCodec,
                audio?.displayTitle ?: "",
                media.audioChannels ?: 0,
                part.size ?: 0L,
                (media.bitrate ?: 0L) * 1000L,
                index.toString() + "|" + part.key,
                audioLanguages,
                subtitleLanguages,
            )
        }
    }
}
