/*
 * Builds the URLs, requests and JSON bodies for the REST API shared by Emby and Jellyfin servers,
 * and turns their responses into `Net` results. The flow is the same for every method: `buildUrl`
 * adds the flavor's path prefix, `buildRequest` attaches the identity header and any token header,
 * and `call` runs the request and hands the body to one of the `parse*` functions. Configuration
 * is held in constructor vals, so a client built without a token stays token-less; `authenticate`
 * returns a `Session` but does not change this instance. The stream and image URL builders do no
 * network work and carry the token as `api_key` instead of a header.
 */
package com.talvinex.hegemonlauncher.mediaserver.embyfamily

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.talvinex.hegemonlauncher.mediaserver.FailReason
import com.talvinex.hegemonlauncher.mediaserver.LibraryKind
import com.talvinex.hegemonlauncher.mediaserver.RemoteLibrary
import com.talvinex.hegemonlauncher.mediaserver.common.MediaServerHttp
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.common.await
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/**
 * REST client shared by Emby and Jellyfin servers. The [Flavor] decides the
 * auth header name, the path prefix and the optional token header.
 */
class EmbyFamilyClient(
    private val baseUrl: HttpUrl,
    private val flavor: Flavor,
    private val device: DeviceIdentity,
    private val token: String? = null,
    private val http: OkHttpClient = MediaServerHttp.client,
) {
    private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
    /**
     * Shared content type for every POST body, including the empty bodies of the action endpoints.
     */
    private val jsonType: MediaType = "application/json; charset=utf-8".toMediaType()

    /** The `MediaBrowser` client identity, with the token appended once one is known. */
    private val authHeaderValue: String
        get() {
            // The getter runs on every request, so each field is escaped again each time; for
            // example a device name `My "Box"` is sent as `Device="My 'Box'"`.
            val identity = "MediaBrowser Client=\"${device.client.escape()}\", " +
                "Device=\"${device.device.escape()}\", " +
                "DeviceId=\"${device.deviceId.escape()}\", " +
                "Version=\"${device.version.escape()}\""
            return if (token.isNullOrEmpty()) identity else "$identity, Token=\"${token.escape()}\""
        }

    /**
     * The identity header is sent with whatever token this client holds. A missing user or an
     * empty id or access token in the reply makes `parseSession` return null, which `call` reports
     * as BAD_RESPONSE.
     */
    suspend fun authenticate(username: String, password: String): Net<Session> {
        val body = gson.toJson(AuthRequestDto(username, password))
            .toRequestBody(jsonType)
        val url = buildUrl("Users", "AuthenticateByName")
        val request = buildRequest(url)
            .post(body)
            .build()
        return call(request) { parseSession(it) }
    }

    /**
     * Entries of [query] are appended between the fixed parameters, and OkHttp appends rather than
     * replaces, so a key such as `Limit` in [query] produces a repeated parameter.
     */
    suspend fun queryItems(userId: String, query: Map<String, String>, limit: Int): Net<List<BaseItemDto>> {
        val url = buildUrl("Users", userId, "Items").newBuilder().apply {
            addQueryParameter("Recursive", "true")
            for ((name, value) in query) addQueryParameter(name, value)
            addQueryParameter("Limit", limit.toString())
            addQueryParameter("Fields", "ProviderIds,ChildCount")
            addQueryParameter("EnableImages", "true")
            addQueryParameter("ImageTypeLimit", "1")
            addQueryParameter("EnableImageTypes", "Primary,Backdrop,Logo")
            addQueryParameter("EnableUserData", "false")
        }.build()
        // An empty or null JSON reply parses to an empty list, so that case is still `Net.Ok`.
        return call(buildRequest(url).get().build()) { parseItems(it) }
    }

    /**
     * One page of items. The second value of the pair is the server's total
     * count, or the number of items seen so far when the server sends none.
     */
    suspend fun itemsPage(
        userId: String,
        parentId: String,
        includeItemTypes: String,
        sortBy: String,
        descending: Boolean,
        startIndex: Int,
        limit: Int,
        filters: String? = null,
        genres: String? = null,
        fields: String = "ProviderIds",
    ): Net<Pair<List<BaseItemDto>, Int>> {
        val url = buildUrl("Users", userId, "Items").newBuilder().apply {
            // A null or blank filter or genre string omits the parameter entirely rather than
            // sending it empty.
            if (filters != null && filters.isNotBlank()) addQueryParameter("Filters", filters)
            if (genres != null && genres.isNotBlank()) addQueryParameter("Genres", genres)
            addQueryParameter("ParentId", parentId)
            addQueryParameter("Recursive", "true")
            addQueryParameter("IncludeItemTypes", includeItemTypes)
            addQueryParameter("SortBy", sortBy)
            addQueryParameter("SortOrder", if (descending) "Descending" else "Ascending")
            addQueryParameter("StartIndex", startIndex.toString())
            addQueryParameter("Limit", limit.toString())
            addQueryParameter("Fields", fields)
            addQueryParameter("EnableImages", "true")
            addQueryParameter("ImageTypeLimit", "1")
            addQueryParameter("EnableImageTypes", "Primary,Backdrop,Logo")
            addQueryParameter("EnableUserData", "false")
        }.build()
        // [startIndex] is passed on so a reply without `TotalRecordCount` can still yield a total.
        return call(buildRequest(url).get().build()) { parseItemPage(it, startIndex) }
    }

    /**
     * Unlike the other item queries, this endpoint answers with a bare JSON array, hence
     * `parseItemArray`.
     */
    suspend fun latestItems(limit: Int, userId: String, parentId: String?): Net<List<BaseItemDto>> {
        val url = buildUrl("Users", userId, "Items", "Latest").newBuilder().apply {
            if (parentId != null && parentId.isNotBlank()) addQueryParameter("ParentId", parentId)
            addQueryParameter("IncludeItemTypes", "Movie,Episode")
            addQueryParameter("GroupItems", "true")
            addQueryParameter("Limit", limit.toString())
            addQueryParameter("Fields", "ProviderIds")
            addQueryParameter("EnableImages", "true")
            addQueryParameter("ImageTypeLimit", "1")
            addQueryParameter("EnableImageTypes", "Primary,Backdrop,Logo")
            addQueryParameter("EnableUserData", "false")
        }.build()
        return call(buildRequest(url).get().build()) { parseItemArray(it) }
    }

    /**
     * No `Limit` or `Fields` is sent, so the size and fields of the reply are up to the server.
     */
    suspend fun itemsOfType(userId: String, itemTypes: String): Net<List<BaseItemDto>> {
        val url = buildUrl("Users", userId, "Items").newBuilder()
            .addQueryParameter("IncludeItemTypes", itemTypes)
            .addQueryParameter("Recursive", "true")
            .addQueryParameter("SortBy", "SortName")
            .addQueryParameter("EnableImages", "false")
            .addQueryParameter("EnableUserData", "false")
            .build()
        return call(buildRequest(url).get().build()) { parseItems(it) }
    }

    /**
     * Looks an item up by its IMDb id, then by its TMDb id. The first item whose
     * provider ids match is returned; `Net.Ok(null)` when none matches.
     */
    internal suspend fun findByProviderId(
        userId: String,
        itemTypes: String,
        imdbId: String?,
        tmdbId: Int?,
        withMediaSources: Boolean,
    ): Net<BaseItemDto?> {
        // Each lookup pairs the server-side filter value with a local check applied to the
        // returned items; IMDb is added first so it is tried first. With neither id given the list
        // is empty and no request is made.
        val lookups = buildList<Pair<String, (BaseItemDto) -> Boolean>> {
            if (imdbId != null && imdbId.isNotBlank()) {
                add(
                    "imdb.$imdbId" to { item: BaseItemDto ->
                        item.ProviderIds.orEmpty().any { (key, value) ->
                            key.equals("Imdb", ignoreCase = true) && value.equals(imdbId, ignoreCase = true)
                        }
                    },
                )
            }
            if (tmdbId != null) {
                // Example: tmdbId 42 sends `AnyProviderIdEquals=tmdb.42`, and an item is kept only
                // if it has a `Tmdb` provider id equal to the string "42".
                add(
                    "tmdb.$tmdbId" to { item: BaseItemDto ->
                        item.ProviderIds.orEmpty().any { (key, value) ->
                            key.equals("Tmdb", ignoreCase = true) && value == tmdbId.toString()
                        }
                    },
                )
            }
        }
        // Up to 10 candidates are fetched per lookup; if none passes the local check, the next
        // lookup is tried.
        for ((providerId, matches) in lookups) {
            val url = buildUrl("Users", userId, "Items").newBuilder()
                .addQueryParameter("Recursive", "true")
                .addQueryParameter("IncludeItemTypes", itemTypes)
                .addQueryParameter("AnyProviderIdEquals", providerId)
                .addQueryParameter("Fields", if (withMediaSources) "ProviderIds,MediaSources" else "ProviderIds")
                .addQueryParameter("Limit", "10")
                .build()
            // An error on the first lookup returns at once, so the TMDb lookup is not attempted.
            when (val result = call(buildRequest(url).get().build()) { parseItemsResponse(it) }) {
                is Net.Err -> return result
                is Net.Ok -> {
                    val match = result.value.Items.orEmpty()
                        .firstOrNull { it.ProviderIds != null && matches(it) }
                    if (match != null) return Net.Ok<BaseItemDto?>(match)
                }
            }
        }
        return Net.Ok<BaseItemDto?>(null)
    }

    /** A single item; a 404 is a successful "not found" rather than an error. */
    internal suspend fun item(userId: String, itemId: String): Net<BaseItemDto?> =
        when (val result = call(buildRequest(buildUrl("Users", userId, "Items", itemId)).get().build()) { parseItem(it) }) {
            is Net.Ok -> Net.Ok<BaseItemDto?>(result.value)
            is Net.Err ->
                if (result.reason == FailReason.HTTP_ERROR && result.detail == "HTTP 404") {
                    Net.Ok<BaseItemDto?>(null)
                } else {
                    result
                }
        }

    /**
     * The parameters ask for a full metadata and image refresh of the item and its children
     * without replacing existing metadata or images.
     */
    suspend fun refreshItem(itemId: String): Net<Unit> {
        val url = buildUrl("Items", itemId, "Refresh").newBuilder()
            .addQueryParameter("Recursive", "true")
            .addQueryParameter("MetadataRefreshMode", "FullRefresh")
            .addQueryParameter("ImageRefreshMode", "FullRefresh")
            .addQueryParameter("ReplaceAllMetadata", "false")
            .addQueryParameter("ReplaceAllImages", "false")
            .build()
        // OkHttp requires a body for POST, so an empty one is sent; the empty parse lambda returns
        // Unit, so any 2xx reply counts as success whatever its body.
        return call(buildRequest(url).post("".toRequestBody(jsonType)).build()) { }
    }

    /** Posts a playback report to `Sessions/<endpoint>` (e.g. `Playing/Progress`). */
    suspend fun reportPlayback(
        endpoint: String,
        itemId: String,
        mediaSourceId: String,
        playSessionId: String,
        positionTicks: Long,
        isPaused: Boolean,
    ): Net<Unit> {
        // Negative positions are clamped to 0 before serialisation; the Long and Boolean map
        // values become JSON numbers and booleans.
        val json = gson.toJson(
            mapOf(
                "ItemId" to itemId,
                "MediaSourceId" to mediaSourceId,
                "PlaySessionId" to playSessionId,
                "PositionTicks" to positionTicks.coerceAtLeast(0L),
                "IsPaused" to isPaused,
                "CanSeek" to true,
                "PlayMethod" to "DirectPlay",
            ),
        )
        // Splitting on '/' turns `Playing/Progress` into two path segments; passed whole,
        // `addPathSegment` would encode the slash as `%2F`.
        val request = buildRequest(buildUrl("Sessions", *endpoint.split('/').toTypedArray()))
            .post(json.toRequestBody(jsonType))
            .build()
        return call(request) { }
    }

    suspend fun setFavorite(userId: String, itemId: String, favorite: Boolean): Net<Unit> {
        // The request builder is changed in place: POST with an empty body marks the item, DELETE
        // unmarks it, and the if-expression's result is not used.
        val builder = buildRequest(buildUrl("Users", userId, "FavoriteItems", itemId))
        if (favorite) builder.post("".toRequestBody(jsonType)) else builder.delete()
        return call(builder.build()) { }
    }

    suspend fun setPlayed(userId: String, itemId: String, played: Boolean): Net<Unit> {
        // Same POST/DELETE toggle as `setFavorite`, applied to the played state.
        val builder = buildRequest(buildUrl("Users", userId, "PlayedItems", itemId))
        if (played) builder.post("".toRequestBody(jsonType)) else builder.delete()
        return call(builder.build()) { }
    }

    /** Adds [itemIds] to a collection or, for playlists, on behalf of [userId]. */
    suspend fun addToList(isCollection: Boolean, userId: String, listId: String, itemIds: String): Net<Unit> {
        // For example, a playlist `p1` with ids "a,b" gives
        // `Playlists/p1/Items?Ids=a,b&UserId=<userId>`; collections get no `UserId`.
        val url = buildUrl(if (isCollection) "Collections" else "Playlists", listId, "Items").newBuilder().apply {
            addQueryParameter("Ids", itemIds)
            if (!isCollection) addQueryParameter("UserId", userId)
        }.build()
        return call(buildRequest(url).post("".toRequestBody(jsonType)).build()) { }
    }

    /**
     * A reply without a server id fails as BAD_RESPONSE through `parsePublicInfo`.
     */
    suspend fun fetchPublicInfo(): Net<PublicInfo> = call(buildRequest(buildUrl("System", "Info", "Public")).get().build()) { parsePublicInfo(it) }

    /**
     * Only the URL is built; with no token, `api_key` is sent with an empty value.
     */
    fun rawStreamUrl(itemId: String, mediaSourceId: String): String = buildUrl("Videos", itemId, "stream")
        .newBuilder()
        .addQueryParameter("static", "true")
        .addQueryParameter("MediaSourceId", mediaSourceId)
        .addQueryParameter("DeviceId", device.deviceId)
        .addQueryParameter("api_key", token ?: "")
        .addQueryParameter("hegemonItem", itemId)
        .build()
        .toString()

    /**
     * A null [playSessionId] is added by OkHttp as a bare `PlaySessionId` name with no value.
     */
    fun hlsStreamUrl(itemId: String, mediaSourceId: String, playSessionId: String?): String = buildUrl("Videos", itemId, "master.m3u8")
        .newBuilder()
        .addQueryParameter("MediaSourceId", mediaSourceId)
        .addQueryParameter("DeviceId", device.deviceId)
        .addQueryParameter("PlaySessionId", playSessionId)
        .addQueryParameter("VideoCodec", "h264,hevc")
        .addQueryParameter("AudioCodec", "aac,ac3,eac3")
        .addQueryParameter("TranscodingMaxAudioChannels", "6")
        .addQueryParameter("SegmentContainer", "ts")
        .addQueryParameter("MinSegments", "1")
        .addQueryParameter("BreakOnNonKeyFrames", "true")
        .addQueryParameter("api_key", token ?: "")
        .addQueryParameter("hegemonItem", itemId)
        .build()
        .toString()

    /**
     * Example: a Backdrop at width 1280 gives
     * `Items/<id>/Images/Backdrop/0?maxWidth=1280&tag=<tag>&api_key=<token>`; a null tag leaves a
     * bare `tag` parameter.
     */
    fun imageUrl(itemId: String, imageType: String, maxWidth: Int, tag: String?): String {
        val builder = buildUrl("Items", itemId, "Images", imageType).newBuilder()
        // Backdrops are indexed; the first one is used.
        if (imageType.equals("Backdrop", ignoreCase = true)) builder.addPathSegment("0")
        // The parameter order is fixed, so the same inputs always produce the same URL string.
        builder.addQueryParameter("maxWidth", maxWidth.toString())
        builder.addQueryParameter("tag", tag)
        builder.addQueryParameter("api_key", token ?: "")
        return builder.build().toString()
    }

    /** Sets the `api_key` query parameter on [url]; an unparsable URL is returned as is. */
    fun withApiKey(url: String): String {
        // `toHttpUrl` throws IllegalArgumentException for text that is not an http or https URL;
        // that case falls back to the original string.
        val parsed = try {
            url.toHttpUrl()
        } catch (e: IllegalArgumentException) {
            null
        }
        // `setQueryParameter` removes any existing `api_key` values before adding this one, so
        // calling this twice does not duplicate the key.
        return parsed?.newBuilder()
            ?.setQueryParameter("api_key", token ?: "")
            ?.build()
            ?.toString()
            ?: url
    }

    // ---- request plumbing -------------------------------------------------

    internal fun url(vararg segments: String): HttpUrl = buildUrl(*segments)

    /**
     * Lets other code in the module build requests that carry the same headers as this client's
     * own calls.
     */
    internal fun request(url: HttpUrl): Request.Builder = buildRequest(url)

    /**
     * Gives the module the same status and parse mapping that `call` applies.
     */
    internal suspend fun <T> execute(request: Request, parse: (String) -> T?): Net<T> = call(request, parse)

    private fun buildUrl(vararg segments: String): HttpUrl = baseUrl.newBuilder().apply {
        flavor.pathPrefix.forEach { addPathSegment(it) }
        segments.forEach { addPathSegment(it) }
    }.build()

    /**
     * `header` replaces any earlier value with the same name, so each request carries exactly one
     * identity header.
     */
    private fun buildRequest(url: HttpUrl): Request.Builder = Request.Builder()
        .url(url)
        .header(flavor.authHeader, authHeaderValue)
        .header("Accept", "application/json")
        .apply {
            // Only a flavor with a token header and a non-empty token adds it; the token here is
            // sent unescaped, unlike inside the identity header.
            flavor.tokenHeader?.let { if (!token.isNullOrEmpty()) header(it, token) }
        }

    /** Makes a value safe inside a quoted header field: no double quotes, printable ASCII only. */
    private fun String.escape(): String = replace("\"", "'").filter { it in ' '..'~' }

    /**
     * Runs [request] and parses a 200 body with [parse]. 401/403 map to
     * [FailReason.BAD_CREDENTIALS], other non-2xx to [FailReason.HTTP_ERROR],
     * an unparsable body to [FailReason.BAD_RESPONSE], IO failures through
     * [MediaServerHttp].
     */
    private suspend fun <T> call(request: Request, parse: (String) -> T?): Net<T> =
        try {
            // `use` closes the response on every branch, including the error ones whose bodies are
            // never read.
            http.newCall(request).await().use { response ->
                when {
                    // This check must come before `isSuccessful`, because 401 and 403 are also
                    // unsuccessful and would otherwise be reported as HTTP_ERROR.
                    response.code == 401 || response.code == 403 -> Net.Err(FailReason.BAD_CREDENTIALS, null)
                    !response.isSuccessful -> Net.Err(FailReason.HTTP_ERROR, "HTTP ${response.code}")
                    else -> {
                        // A missing body is parsed as an empty string; Gson returns null for empty
                        // input, so parsers that return null fail with BAD_RESPONSE while list
                        // parsers fall back to an empty list.
                        val body = response.body?.string()
                        // Only JsonParseException, including its JsonSyntaxException subclass, is
                        // turned into BAD_RESPONSE; any other exception from a parser propagates.
                        val parsed = try {
                            parse(body ?: "")
                        } catch (e: JsonParseException) {
                            null
                        }
                        if (parsed != null) Net.Ok(parsed) else Net.Err(FailReason.BAD_RESPONSE, null)
                    }
                }
            }
        } catch (e: IOException) {
            // Connection failures and body-read errors alike are IOExceptions and are mapped by
            // `MediaServerHttp.toFailure`.
            MediaServerHttp.toFailure(e)
        }

    // ---- response parsing -------------------------------------------------

    private fun parseSession(body: String): Session? {
        // Each required part is checked in turn; blank ids or tokens count as missing, while an
        // absent user name becomes "" and an absent server id stays null.
        val auth = gson.fromJson(body, AuthResultDto::class.java) ?: return null
        val user = auth.User ?: return null
        val userId = user.Id?.takeIf { it.isNotBlank() } ?: return null
        val accessToken = auth.AccessToken?.takeIf { it.isNotBlank() } ?: return null
        return Session(
            userId = userId,
            userName = user.Name.orEmpty(),
            accessToken = accessToken,
            serverUid = auth.ServerId,
        )
    }

    /**
     * Views without an id are dropped; the collection type is compared in lower case, so "TvShows"
     * also maps to SHOWS and any other or missing type to OTHER.
     */
    internal fun parseViews(body: String): List<RemoteLibrary>? {
        val resp = gson.fromJson(body, ViewsResponseDto::class.java) ?: return null
        return resp.Items.orEmpty().mapNotNull { v ->
            val id = v.Id?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            val kind = when (v.CollectionType?.lowercase()) {
                "movies" -> LibraryKind.MOVIES
                "tvshows" -> LibraryKind.SHOWS
                else -> LibraryKind.OTHER
            }
            RemoteLibrary(id, v.Name.orEmpty(), kind, false)
        }
    }

    /**
     * Shared with the module; malformed JSON still throws here and is only caught when the call
     * goes through `call`.
     */
    internal fun parseItems(body: String): List<BaseItemDto> =
        gson.fromJson(body, ItemsResponseDto::class.java)?.Items ?: emptyList()

    private fun parseItemArray(body: String): List<BaseItemDto> =
        gson.fromJson(body, Array<BaseItemDto>::class.java)?.toList() ?: emptyList()

    /**
     * Entries whose names are missing or blank are skipped, so the result can be shorter than the
     * items returned.
     */
    internal fun parseItemNames(body: String): List<String> =
        (gson.fromJson(body, ItemsResponseDto::class.java)?.Items ?: emptyList())
            .mapNotNull { it.Name?.takeIf { name -> name.isNotBlank() } }

    /**
     * Returns the whole response, unlike `parseItems`, so a null result from an empty body fails
     * that lookup in `call`.
     */
    private fun parseItemsResponse(body: String): ItemsResponseDto? =
        gson.fromJson(body, ItemsResponseDto::class.java)

    private fun parseItemPage(body: String, startIndex: Int): Pair<List<BaseItemDto>, Int> {
        val resp = gson.fromJson(body, ItemsResponseDto::class.java)
        val items = resp?.Items ?: emptyList()
        // Example: startIndex 40, 25 items and no TotalRecordCount gives a total of 65.
        return items to (resp?.TotalRecordCount ?: (items.size + startIndex))
    }

    /**
     * An empty body yields null, which `call` reports as BAD_RESPONSE.
     */
    private fun parseItem(body: String): BaseItemDto? = gson.fromJson(body, BaseItemDto::class.java)

    /** `/System/Info/Public`; `null` without a server id. */
    private fun parsePublicInfo(body: String): PublicInfo? {
        // A blank server name becomes "Server" and a missing version becomes "", while
        // `productName` may stay null.
        val info = gson.fromJson(body, PublicSystemInfoDto::class.java) ?: return null
        val id = info.Id?.takeIf { it.isNotBlank() } ?: return null
        val serverName = info.ServerName ?: ""
        return PublicInfo(
            name = if (serverName.isBlank()) "Server" else serverName,
            version = info.Version ?: "",
            productName = info.ProductName,
            serverUid = id,
        )
    }

    /**
     * Selects the per-server differences applied in `buildUrl` and `buildRequest`: the identity
     * header's name, the path segments put before every endpoint, and an optional header carrying
     * the bare token.
     */
    enum class Flavor(
        /** Name of the header carrying the `MediaBrowser` identity. */
        val authHeader: String,
        val pathPrefix: List<String>,
        /** Extra header carrying the bare token, or null where the flavor has none. */
        val tokenHeader: String?,
    ) {
        JELLYFIN(authHeader = "Authorization", pathPrefix = emptyList(), tokenHeader = null),
        EMBY(authHeader = "X-Emby-Authorization", pathPrefix = listOf("emby"), tokenHeader = "X-Emby-Token"),
    }

    /**
     * All four values are escaped into the identity header on each request; `deviceId` is also
     * sent unescaped as a query parameter in the stream URLs.
     */
    data class DeviceIdentity(
        val client: String = "Hegemon",
        val device: String = "Hegemon TV",
        val deviceId: String,
        val version: String = "1.11.13",
    )

    /**
     * Built only by `parseSession`, which guarantees non-blank `userId` and `accessToken`;
     * `serverUid` is null when the reply has no server id.
     */
    data class Session(
        val userId: String,
        val userName: String,
        val accessToken: String,
        val serverUid: String?,
    )

    /**
     * Built only by `parsePublicInfo`, so `serverUid` is never blank and `name` is never blank.
     */
    data class PublicInfo(
        val name: String,
        val version: String,
        val productName: String?,
        val serverUid: String,
    )
}
