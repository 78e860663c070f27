package com.talvinex.hegemonlauncher.mediaserver.plex

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.talvinex.hegemonlauncher.mediaserver.FailReason
import com.talvinex.hegemonlauncher.mediaserver.common.MediaServerHttp
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.common.fetchText
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.ConcurrentHashMap

/**
 * Thin Plex HTTP wrapper over the shared OkHttp client: sends the X-Plex identity and token,
 * appends the token for media URLs, builds a transcode URL and fetches+parses JSON into DTOs.
 */
class PlexClient(
    private val baseUrls: List<HttpUrl>,
    private val identity: PlexIdentity,
    private val token: String,
) {
    private val http = MediaServerHttp.client
    private val gson = Gson()

    /**
     * Key for the record, shared by every client of this server, of the base URL that last
     * worked; that URL is tried first.
     */
    private val cacheKey = baseUrls.joinToString("|")

    /**
     * Written by get() on whatever thread finishes a request, and read by the URL builders. The
     * range check covers a stored index that does not fit this list.
     */
    @Volatile
    private var preferred: Int = preferredByServer[cacheKey]?.takeIf { it in baseUrls.indices } ?: 0

    /** Base URL currently preferred for this server. */
    fun currentBaseUrl(): HttpUrl = baseUrls[preferred.coerceIn(0, baseUrls.lastIndex)]

    /** Append the Plex token to a URL; an unparsable URL is returned unchanged. */
    fun addToken(url: String): String {
        // setQueryParameter replaces an existing X-Plex-Token, so calling this twice never
        // produces a duplicate.
        val parsed = url.toHttpUrlOrNull() ?: return url
        return parsed.newBuilder().setQueryParameter("X-Plex-Token", token).build().toString()
    }

    /**
     * An empty path list targets the server root.
     */
    suspend fun serverInfo(): Net<ServerInfo> = get(emptyList(), emptyMap()).mapJson { gson.parseServerInfo(it) }

    internal suspend fun sections(): Net<List<PlexDirectoryDto>> = get(listOf("library", "sections"), emptyMap()).mapJson { gson.parseDirectories(it) }

    internal suspend fun sectionPage(sectionId: String, type: Int, sort: String, start: Int, size: Int, filters: Map<String, String>) =
        get(
            listOf("library", "sections", sectionId, "all"),
            filters + mapOf(
                "type" to type.toString(),
                "sort" to sort,
                "includeGuids" to "1",
                "X-Plex-Container-Start" to start.toString(),
                "X-Plex-Container-Size" to size.toString(),
            ),
        ).mapJson { gson.parseMetadataPage(start, it) }

    /** First [size] items of one section of the given type, narrowed by [filters]. */
    internal suspend fun sectionQuery(
        sectionId: String,
        type: Int,
        filters: Map<String, String>,
        size: Int,
    ): Net<List<PlexMetadataDto>> =
        get(
            listOf("library", "sections", sectionId, "all"),
            filters + mapOf(
                "type" to type.toString(),
                "includeGuids" to "1",
                "X-Plex-Container-Start" to "0",
                "X-Plex-Container-Size" to size.toString(),
            ),
        ).mapJson { gson.parseMetadataList(it) }

    /** The server's On Deck items. */
    internal suspend fun onDeck(size: Int): Net<List<PlexMetadataDto>> =
        get(
            listOf("library", "onDeck"),
            mapOf(
                "includeGuids" to "1",
                "X-Plex-Container-Start" to "0",
                "X-Plex-Container-Size" to size.toString(),
            ),
        ).mapJson { gson.parseMetadataList(it) }

    /** Items of one section matching a GUID. */
    internal suspend fun searchGuid(
        sectionId: String,
        guid: String,
    ): Net<List<PlexMetadataDto>> = get(listOf("library", "sections", sectionId, "all"), mapOf("guid" to guid, "includeGuids" to "1")).mapJson { gson.parseMetadataList(it) }

    /** Server-wide Plex search over movie and show hubs. */
    internal suspend fun search(
        limit: Int,
        query: String,
    ): Net<List<PlexMetadataDto>> = get(listOf("hubs", "search"), mapOf("query" to query, "limit" to limit.toString(), "includeGuids" to "1")).mapJson { gson.parseHubs(it) }

    /** Metadata of one item; null result means the server answered 404. */
    internal suspend fun metadata(ratingKey: String): Net<PlexMetadataDto?> =
        when (val response = get(listOf("library", "metadata", ratingKey), mapOf("includeGuids" to "1"))) {
            is Net.Ok ->
                when (val items = parseItems(response.value)) {
                    is Net.Ok -> Net.Ok(items.value.firstOrNull())
                    is Net.Err -> items
                }
            is Net.Err ->
                if (response.reason == FailReason.HTTP_ERROR &&
                    response.detail == "HTTP 404"
                ) {
                    // Only an HTTP error whose detail is exactly "HTTP 404" counts as a missing
                    // item. Any other status is returned as a failure.
                    Net.Ok(null)
                } else {
                    response
                }
        }

    /** Video playlists. */
    internal suspend fun playlists(): Net<List<PlexMetadataDto>> = get(listOf("playlists"), mapOf("playlistType" to "video")).mapJson { gson.parseMetadataList(it) }

    /** Every leaf under an item. */
    internal suspend fun allLeaves(ratingKey: String): Net<List<PlexMetadataDto>> = get(listOf("library", "metadata", ratingKey, "allLeaves"), mapOf("includeGuids" to "1")).mapJson { gson.parseMetadataList(it) }

    /** Items in a collection. */
    internal suspend fun collectionChildren(ratingKey: String): Net<List<PlexMetadataDto>> = get(listOf("library", "collections", ratingKey, "children"), mapOf("includeGuids" to "1")).mapJson { gson.parseMetadataList(it) }

    /** Section collections. */
    internal suspend fun sectionCollections(sectionId: String): Net<List<PlexMetadataDto>> = get(listOf("library", "sections", sectionId, "collections"), emptyMap()).mapJson { gson.parseMetadataList(it) }

    internal suspend fun sectionGenres(
        type: Int,
        sectionId: String,
    ): Net<List<PlexDirectoryDto>> = get(listOf("library", "sections", sectionId, "genre"), mapOf("type" to type.toString())).mapJson { gson.parseDirectories(it) }

    /** Scrobbles (marks as watched) one item. */
    suspend fun scrobble(ratingKey: String): Net<String> = get(listOf(":", "scrobble"), mapOf("key" to ratingKey, "identifier" to "com.plexapp.plugins.library"))

    /**
     * Asks the media server for its playback decision on one media of an item. Entries of
     * [extraQuery] override the default query; a null value removes the key.
     */
    suspend fun decide(
        metadataId: String,
        mediaIndex: Int,
        sessionId: String,
        extraQuery: Map<String, String?>,
        headers: Map<String, String>,
    ): Net<PlaybackDecision> {
        // A mutable, insertion-ordered map, so extraQuery can replace or drop defaults and the
        // parameters go out in this order.
        val query =
            linkedMapOf(
                "path" to "/library/metadata/$metadataId",
                "mediaIndex" to mediaIndex.toString(),
                "partIndex" to "0",
                "protocol" to "http",
                "directPlay" to "1",
                "directStream" to "1",
                "directStreamAudio" to "1",
                "hasMDE" to "1",
                "location" to "wan",
                "mediaBufferSize" to "102400",
                "offset" to "0",
            )
        // For example, "location" to "lan" replaces "wan", and "hasMDE" to null removes that
        // parameter entirely.
        extraQuery.forEach { (key, value) ->
            if (value == null) query.remove(key) else query[key] = value
        }
        // The caller's headers come second in the map sum, so a caller-supplied
        // X-Plex-Session-Identifier replaces the sessionId argument.
        return get(
            listOf("video", ":", "transcode", "universal", "decision"),
            query,
            headers = mapOf("X-Plex-Session-Identifier" to sessionId) + headers,
        ).mapJson { gson.parseDecision(it) }
    }

    /** URL of a known media part, with its token, for direct fetching. */
    fun buildPartUrl(
        partKey: String,
        mediaId: String,
        ratingKey: String,
        session: String?,
    ): String =
        currentBaseUrl()
            .newBuilder()
            .apply {
                // partKey is a full path like "/library/parts/…/x.mkv".
                addEncodedPathSegments(partKey.trim('/'))
                addQueryParameter("X-Plex-Token", token)
                // The client and session identifiers are added only when a session is given;
                // without one the URL carries just the token and the hegemon parameters.
                if (session != null) {
                    // Identify the client and the playback session.
                    addQueryParameter("X-Plex-Client-Identifier", identity.clientId)
                    addQueryParameter("X-Plex-Session-Identifier", session)
                }
                // Extra parameters carrying the selected media and item.
                addQueryParameter("hegemonVersion", mediaId)
                addQueryParameter("hegemonItem", ratingKey)
            }.build()
            .toString()

    /**
     * Universal HLS transcode URL for one known item. The selected [mediaId] and [ratingKey] are
     * added as extra `hegemon*` query parameters.
     */
    fun transcodeUrl(
        ratingKey: String,
        mediaId: String,
        mediaIndex: Int,
        session: String,
    ): String =
        currentBaseUrl()
            .newBuilder()
            .addPathSegments("video/:/transcode/universal/start.m3u8")
            .addQueryParameter("path", "/library/metadata/$ratingKey")
            .addQueryParameter("mediaIndex", mediaIndex.toString())
            .addQueryParameter("partIndex", "0")
            .addQueryParameter("protocol", "hls")
            .addQueryParameter("offset", "0")
            .addQueryParameter("fastSeek", "1")
            // Direct play off, direct stream allowed.
            .addQueryParameter("directPlay", "0")
            .addQueryParameter("directStream", "1")
            .addQueryParameter("subtitleSize", "100")
            .addQueryParameter("audioBoost", "100")
            .addQueryParameter("session", session)
            .addQueryParameter("X-Plex-Client-Identifier", identity.clientId)
            .addQueryParameter("X-Plex-Product", identity.product)
            .addQueryParameter("X-Plex-Platform", identity.platform)
            .addQueryParameter("X-Plex-Token", token)
            .addQueryParameter("hegemonVersion", mediaId)
            .addQueryParameter("hegemonItem", ratingKey)
            .build()
            .toString()

    /**
     * A server-resized still-image URL for a server-relative artwork path. Null for a blank path,
     * like [resourceUrl].
     */
    fun photoUrl(
        width: Int,
        url: String?,
        height: Int,
    ): String? {
        if (url.isNullOrBlank()) {
            return null
        }
        // The artwork path travels as the url query value, which addQueryParameter encodes.
        return currentBaseUrl()
            .newBuilder()
            .addPathSegments("photo/:/transcode")
            .addQueryParameter("url", url)
            .addQueryParameter("width", width.toString())
            .addQueryParameter("height", height.toString())
            .addQueryParameter("minSize", "1")
            .addQueryParameter("X-Plex-Token", token)
            .build()
            .toString()
    }

    /** A Plex artwork path (`/library/metadata/X/thumb/…`) as an authenticated URL. */
    fun resourceUrl(path: String?): String? {
        if (path.isNullOrBlank()) {
            return null
        }
        return currentBaseUrl()
            .newBuilder()
            .apply {
                // The path is added as already encoded, so it must already be percent-encoded.
                // Trimming the slashes avoids empty segments, e.g. "/library/metadata/X/thumb/1"
                // becomes five segments.
                addEncodedPathSegments(path.trim('/'))
                addQueryParameter("X-Plex-Token", token)
            }.build()
            .toString()
    }

    /** The most recently added movies of one movie section. */
    internal suspend fun recentMovies(
        size: Int,
        sectionId: String,
    ): Net<List<PlexMetadataDto>> =
        get(
            listOf("library", "sections", sectionId, "recentlyAdded"),
            mapOf(
                "includeGuids" to "1",
                "X-Plex-Container-Start" to "0",
                "X-Plex-Container-Size" to size.toString(),
            ),
        ).mapJson { gson.parseMetadataList(it) }

    /** Shows of one section, sorted by the added date of their episodes, newest first. */
    internal suspend fun recentShows(
        size: Int,
        sectionId: String,
    ): Net<List<PlexMetadataDto>> =
        get(
            listOf("library", "sections", sectionId, "all"),
            mapOf(
                "type" to "2",
                "sort" to "episode.addedAt:desc",
                "includeGuids" to "1",
                "X-Plex-Container-Start" to "0",
                "X-Plex-Container-Size" to size.toString(),
            ),
        ).mapJson { gson.parseMetadataList(it) }

    private fun parseItems(body: String): Net<List<PlexMetadataDto>> {
        val items =
            try {
                // parseMetadataList never yields null; a body with no container or no metadata
                // gives an empty list, so metadata() then also returns Ok(null).
                gson.parseMetadataList(body)
            } catch (_: JsonParseException) {
                null
            }
        return if (items != null) Net.Ok(items) else Net.Err(FailReason.BAD_RESPONSE, null)
    }

    /**
     * Perform a request, trying the last working base URL first and failing over to the other
     * candidates on connection-level failures (unreachable, timeout, TLS error, cleartext refused).
     * Any other failure is returned at once.
     */
    private suspend fun get(
        path: List<String>,
        query: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        method: String = "GET",
    ): Net<String> {
        // An empty list is rejected here, before the modulo below would divide by zero.
        if (baseUrls.isEmpty()) return Net.Err(FailReason.INVALID_URL, null)
        var lastFailure: Net.Err? = null
        for (attempt in baseUrls.indices) {
            // Tries every base URL once, starting at the preferred one and wrapping around. With 3
            // URLs and preferred = 2, the order is 2, 0, 1.
            val index = (preferred + attempt) % baseUrls.size
            val url =
                baseUrls[index].newBuilder().apply {
                    // Each element becomes exactly one encoded segment, so an id containing '/'
                    // cannot add extra path levels.
                    path.forEach { addPathSegment(it) }
                    query.forEach { (key, value) -> addQueryParameter(key, value) }
                }.build()
            // GET is sent without a body, while any other method gets an empty body, because
            // OkHttp rejects those methods with a null body.
            val request =
                Request.Builder()
                    .url(url)
                    .apply {
                        // addHeader appends rather than replaces, so a caller header with the same
                        // name as an identity header is sent alongside it.
                        identity.buildHeaders(token).forEach { (key, value) -> addHeader(key, value) }
                        headers.forEach { (key, value) -> addHeader(key, value) }
                    }.method(method, if (method == "GET") null else ByteArray(0).toRequestBody())
                    .build()
            when (val response = fetchText(http, request)) {
                is Net.Ok -> {
                    // Stored both here and in the shared map, so later calls and new clients for
                    // the same URL list start from the one that answered.
                    preferred = index
                    preferredByServer[cacheKey] = index
                    return response
                }
                is Net.Err -> {
                    lastFailure = response
                    // Only connection-level failures move on to the next base URL. An HTTP error
                    // status or any other reason is returned at once, without trying the remaining
                    // candidates.
                    if (response.reason !in
                        setOf(
                            FailReason.UNREACHABLE,
                            FailReason.TIMEOUT,
                            FailReason.TLS_ERROR,
                            FailReason.CLEARTEXT_REFUSED,
                        )
                    ) {
                        return response
                    }
                }
            }
        }
        // Every failed attempt sets lastFailure, so the fallback is reached only if the loop never
        // ran.
        return lastFailure ?: Net.Err(FailReason.UNREACHABLE, null)
    }

    /** Sends a GET to [path] with [query]; the body is returned as text. */
    internal suspend fun request(path: List<String>, query: Map<String, String> = emptyMap()): Net<String> = get(path, query)

    /**
     * uid is always non-blank, since parseServerInfo returns null without it.
     */
    data class ServerInfo(val name: String, val uid: String, val version: String)

    /** Typed fields of Plex's playback decision. */
    data class PlaybackDecision(
        val generalCode: Int?,
        val directPlayCode: Int?,
        val mdeCode: Int?,
        val availableBandwidthKbps: Int?,
        val text: String?,
        val resultSummary: String?,
    ) {
        /**
         * Codes 1000..1999 count as success; the general code must be one, and so must the MDE
         * code (or the direct-play code when it is absent) if either is present.
         */
        val isSuccess: Boolean get() = generalCode in 1000..1999 && (mdeCode ?: directPlayCode ?: return true) in 1000..1999
    }

    /**
     * The map lives for the whole process and is shared by every PlexClient, so the preferred
     * index survives recreating a client.
     */
    private companion object {
        /** Last successful base-URL index per server, keyed by [cacheKey]. */
        val preferredByServer = ConcurrentHashMap<String, Int>()

        /**
         * reified T supplies the class token. fromJson returns null for an empty body, which
         * callers treat as no data.
         */
        inline fun <reified T> Gson.parse(body: String): T? = fromJson(body, T::class.java)

        fun Gson.parseServerInfo(body: String): ServerInfo? {
            // A missing or blank machineIdentifier makes the whole result null (BAD_RESPONSE). A
            // blank name falls back to "Plex", and a missing version becomes "".
            val container = parse<PlexRootDto>(body)?.MediaContainer ?: return null
            return ServerInfo(
                name = container.friendlyName?.takeIf { it.isNotBlank() } ?: "Plex",
                uid = container.machineIdentifier?.takeIf { it.isNotBlank() } ?: return null,
                version = container.version.orEmpty(),
            )
        }

        /**
         * Never null: an absent container or directory list gives an empty list, so mapJson
         * reports Ok(empty) rather than BAD_RESPONSE.
         */
        fun Gson.parseDirectories(body: String): List<PlexDirectoryDto>? = parse<PlexSectionsDto>(body)?.MediaContainer?.Directory.orEmpty()

        /**
         * Same as above: a missing container or metadata array parses to an empty list, not a
         * failure.
         */
        fun Gson.parseMetadataList(body: String): List<PlexMetadataDto>? = parse<PlexMetadataListDto>(body)?.MediaContainer?.Metadata.orEmpty()

        /** Page plus library total; the total falls back to start plus the page's item count. */
        fun Gson.parseMetadataPage(
            start: Int,
            body: String,
        ): Pair<List<PlexMetadataDto>, Int>? {
            val container = parse<PlexMetadataListDto>(body)?.MediaContainer ?: return null
            val items = container.Metadata.orEmpty()
            // For example, start = 50 with 20 items and no totalSize gives a total of 70.
            return items to (container.totalSize ?: (start + items.size))
        }

        /** Keeps only movie and show hubs and flattens their items. */
        fun Gson.parseHubs(body: String): List<PlexMetadataDto>? =
            parse<PlexHubListDto>(body)
                ?.MediaContainer
                ?.Hub
                .orEmpty()
                .filter { it.type.equals("movie", true) || it.type.equals("show", true) }
                .flatMap { it.Metadata.orEmpty() }

        fun Gson.parseDecision(body: String): PlaybackDecision? {
            val result = parse<PlexDecisionDto>(body)?.MediaContainer ?: return null
            // Only the first metadata entry, its first media and that media's first part are read.
            // The first stream with streamType 1 is reported as the video.
            val media = result.Metadata?.firstOrNull()?.Media?.firstOrNull()
            val part = media?.Part?.firstOrNull()
            val video = part?.Stream?.firstOrNull { it.streamType == 1 }
            return PlaybackDecision(
                generalCode = result.generalDecisionCode,
                directPlayCode = result.directPlayDecisionCode,
                mdeCode = result.mdeDecisionCode,
                availableBandwidthKbps = result.availableBandwidth,
                text = result.generalDecisionText ?: result.directPlayDecisionText,
                resultSummary =
                    media?.let {
                        "result=${it.videoResolution} ${it.bitrate}kbps " +
                            "part=${part?.decision} video=${video?.decision} " +
                            "${video?.bitrate}kbps h=${video?.height}"
                    },
            )
        }

        /** Parses an Ok body; a null result or a JSON parse failure becomes BAD_RESPONSE. */
        fun <T : Any> Net<String>.mapJson(transform: (String) -> T?): Net<T> =
            when (this) {
                is Net.Err -> this
                is Net.Ok -> {
                    // Only JsonParseException (including Gson's syntax errors) is turned into
                    // BAD_RESPONSE; any other exception thrown by transform propagates.
                    val parsed =
                        try {
                            transform(value)
                        } catch (_: JsonParseException) {
                            null
                        }
                    if (parsed != null) Net.Ok(parsed) else Net.Err(FailReason.BAD_RESPONSE, null)
                }
            }
    }
}
