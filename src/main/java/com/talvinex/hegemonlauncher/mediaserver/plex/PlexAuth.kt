/*
 * Runs the plex.tv sign-in by PIN, looks up the signed-in account and lists the servers that
 * account can reach. Every call builds its request through buildRequest, which joins path segments
 * and query parameters onto the plex.tv base URL and adds the headers from identity, then sends it
 * with fetchText. Transport failures come back unchanged as Net.Err, and a body that cannot be
 * parsed becomes BAD_RESPONSE. A sign-in runs requestPin, then awaitToken, which polls checkPin
 * until a token appears; that token can then be passed to account or servers.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.talvinex.hegemonlauncher.mediaserver.FailReason
import com.talvinex.hegemonlauncher.mediaserver.common.MediaServerHttp
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.common.fetchText
import kotlinx.coroutines.delay
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Plex plex.tv authentication client: PIN flow, polling, and resources listing.
 */
class PlexAuth(
    private val identity: PlexIdentity,
) {
    private val http = MediaServerHttp.client
    private val plexTv = "https://plex.tv".toHttpUrl()
    private val gson: Gson = Gson()

    companion object {
        const val LINK_PAGE = "plex.tv/link"
        private const val DEFAULT_PIN_TTL_SEC = 900L  // 15 minutes, used when the PIN response carries no expiry
    }

    /**
     * Create a fresh PIN. Returns Net<PlexPin> (Ok | Err); never raw nullable.
     */
    suspend fun requestPin(): Net<PlexPin> {
        // Creates the PIN with a POST that has an empty body and the query strong=false.
        val request = buildRequest(
            segments = arrayOf("api", "v2", "pins"),
            query = mapOf("strong" to "false"),
        ).post("".toRequestBody())
            .build()

        return when (val resp = fetchText(http, request)) {
            is Net.Err -> resp
            is Net.Ok -> {
                // Only JsonSyntaxException is caught, and Gson also returns null for an empty
                // body, so both cases end as BAD_RESPONSE below.
                val dto: PlexPinDto? = try {
                    gson.fromJson(resp.value, PlexPinDto::class.java)
                } catch (e: JsonSyntaxException) {
                    null
                }
                val id = dto?.id
                // A blank code is treated as missing, so the PIN is rejected.
                val code = dto?.code?.takeIf { it.isNotBlank() }
                val pin = if (dto == null || id == null || code == null) {
                    null
                } else {
                    PlexPin(
                        id = id,
                        expiresInSec = dto.expiresIn ?: DEFAULT_PIN_TTL_SEC,
                        code = code,
                    )
                }
                if (pin != null) Net.Ok(pin) else Net.Err(FailReason.BAD_RESPONSE, null)
            }
        }
    }

    /**
     * Fetch the account behind [token] as [PlexAccountInfo] (uuid or id, plus username/title/email).
     */
    suspend fun account(token: String): Net<PlexAccountInfo> {
        val request = buildRequest(
            segments = arrayOf("api", "v2", "user"),
            token = token,
        ).get().build()

        return when (val resp = fetchText(http, request)) {
            is Net.Err -> resp
            is Net.Ok -> {
                val dto: PlexUserDto? = try {
                    gson.fromJson(resp.value, PlexUserDto::class.java)
                } catch (e: JsonSyntaxException) {
                    null
                }
                // A non-blank uuid is preferred; otherwise the numeric id is turned into a string,
                // so a blank uuid with id 42 gives "42".
                val id = dto?.uuid?.takeIf { it.isNotBlank() } ?: dto?.id?.toString()
                val info = if (dto == null || id == null) {
                    null
                } else {
                    // The elvis chain stops at the first non-null field before the blank check
                    // runs. So username "" with title "Bob" gives the id as the name, not "Bob".
                    PlexAccountInfo(
                        id = id,
                        name = (dto.username ?: dto.title ?: dto.email)
                            ?.takeIf { it.isNotBlank() } ?: id,
                    )
                }
                if (info != null) Net.Ok(info) else Net.Err(FailReason.BAD_RESPONSE, null)
            }
        }
    }

    /**
     * Fetch only the account display name.
     */
    suspend fun accountName(): Net<String> {
        // No token is passed, so the request carries only the headers that
        // identity.buildHeaders(null) returns.
        val request = buildRequest(
            segments = arrayOf("api", "v2", "user"),
        ).get().build()
        return when (val resp = fetchText(http, request)) {
            is Net.Err -> resp
            is Net.Ok -> {
                // Unlike account, there is no fallback to an id here; a missing or blank name
                // gives BAD_RESPONSE.
                val name = try {
                    val dto: PlexUserDto? = gson.fromJson(resp.value, PlexUserDto::class.java)
                    (dto?.username ?: dto?.title ?: dto?.email)
                        ?.takeIf { it.isNotBlank() }
                } catch (e: JsonSyntaxException) {
                    null
                }
                if (name != null) Net.Ok(name) else Net.Err(FailReason.BAD_RESPONSE, null)
            }
        }
    }

    /**
     * Loop [checkPin] every [pollMs] milliseconds until a token is returned or the PIN expires.
     * Returns the token on success, null on timeout. Propagates coroutine cancellation.
     * A failed poll other than [FailReason.BAD_CREDENTIALS] only skips that tick (keeps waiting
     * until expiration); bad credentials terminate immediately and return null.
     */
    suspend fun awaitToken(pin: PlexPin, pollMs: Long = 2000L, now: () -> Long = System::currentTimeMillis): String? {
        // The deadline is in milliseconds, so a 900-second PIN gives now() + 900000. The loop
        // checks the clock before each poll, so no poll starts after the deadline.
        val deadline = now() + pin.expiresInSec * 1000L
        while (now() < deadline) {
            // Net.Ok with a null value means the PIN is not linked yet, so the loop waits and
            // polls again.
            when (val result = checkPin(pin.id)) {
                is Net.Ok -> result.value?.let { return it }
                is Net.Err -> when (result.reason) {
                    FailReason.BAD_CREDENTIALS -> return null   // PIN cancelled / not exists: stop immediately
                    else -> { /* transient failure: keep polling, exit by deadline */ }
                }
            }
            // delay suspends and can be cancelled, which is how cancellation of the caller ends
            // the loop between polls.
            delay(pollMs)
        }
        return null
    }

    /**
     * Query PIN status once, returning saved auth token if present.
     *
     * 404 / not exists maps to [FailReason.BAD_CREDENTIALS].
     */
    suspend fun checkPin(id: Long): Net<String?> {
        val request = buildRequest(segments = arrayOf("api", "v2", "pins", id.toString()))
            .get().build()
        return when (val resp = fetchText(http, request)) {
            is Net.Err -> {
                // This matches the exact detail text "HTTP 404" that fetchText reports. Any other
                // status, or another wording, is passed through unchanged and awaitToken keeps
                // polling.
                if (resp.reason == FailReason.HTTP_ERROR && resp.detail == "HTTP 404") {
                    Net.Err(FailReason.BAD_CREDENTIALS, null)
                } else {
                    resp
                }
            }
            is Net.Ok -> {
                val dto: PlexPinDto? = try {
                    gson.fromJson(resp.value, PlexPinDto::class.java)
                } catch (e: JsonSyntaxException) {
                    null
                }
                // A parsed PIN with no token, or a blank token, gives Ok(null), which awaitToken
                // reads as still pending.
                if (dto == null) Net.Err(FailReason.BAD_RESPONSE, null)
                else Net.Ok(dto.authToken?.takeIf { it.isNotBlank() })
            }
        }
    }

    /**
     * List available server resources for an authenticated token.
     */
    suspend fun servers(token: String?): Net<List<PlexServerResource>> {
        // The query asks plex.tv to include HTTPS and relay connections in each resource.
        val request = buildRequest(
            segments = arrayOf("api", "v2", "resources"),
            query = mapOf("includeHttps" to "1", "includeRelay" to "1"),
            token = token,
        ).get().build()

        return when (val resp = fetchText(http, request)) {
            is Net.Err -> resp
            is Net.Ok -> {
                val list = try {
                    // Gson returns null for an empty body, and orEmpty turns that into an empty
                    // list, so Ok(emptyList) is returned. Resources rejected by toServerResource
                    // are dropped without failing the call.
                    gson.fromJson(resp.value, Array<PlexResourceDto>::class.java)
                        ?.toList()
                        .orEmpty()
                        .mapNotNull { it.toServerResource() }
                } catch (e: JsonSyntaxException) {
                    null
                }
                if (list != null) Net.Ok(list) else Net.Err(FailReason.BAD_RESPONSE, null)
            }
        }
    }

    /**
     * Map Plex resource DTO to server resource. Only "server" type is returned; blank clientIdentifier/accessToken
     * data and resources without usable connections are dropped.
     * Connections are ordered local first, then https, then by uri.
     */
    private fun PlexResourceDto.toServerResource(): PlexServerResource? {
        val provides = provides ?: return null
        // provides is a comma-separated list, so "client, server" matches after trimming and
        // ignoring case.
        val isServer = provides.split(',').any {
            it.trim().equals("server", ignoreCase = true)
        }
        if (!isServer) return null
        val cid = clientIdentifier?.takeIf { it.isNotBlank() } ?: return null
        val token = accessToken?.takeIf { it.isNotBlank() } ?: return null
        val conns = connections
            ?.mapNotNull { c ->
                val uri = c.uri?.takeIf { it.isNotBlank() }
                    ?: if (!c.address.isNullOrBlank() && c.port != null) {
                        "${c.protocol ?: "http"}://${c.address}:${c.port}"
                    } else {
                        null
                    }
                uri?.let { it to c }
            }
            ?.sortedWith(
                compareBy<Pair<String, PlexConnectionDto>>(
                    { it.second.local != true },
                    { !it.first.startsWith("https", ignoreCase = true) },
                    { it.first },
                ),
            )
            ?.map { it.first }
            ?.distinct()
            .orEmpty()

        // A server with no usable connection is left out entirely.
        if (conns.isEmpty()) return null
        // A blank name becomes "Plex". ownerName is set only for servers the account does not own.
        return PlexServerResource(
            name = name.orEmpty().ifBlank { "Plex" },
            uid = cid,
            owned = owned == true,
            ownerName = sourceTitle?.takeIf { it.isNotBlank() && owned != true },
            accessToken = token,
            connectionUris = conns,
        )
    }

    /**
     * Returns a builder rather than a Request, so each caller chooses the HTTP method before
     * calling build.
     */
    private fun buildRequest(
        segments: Array<String>,
        query: Map<String, String> = emptyMap(),
        token: String? = null,
    ): Request.Builder {
        val url = plexTv.newBuilder().apply {
            segments.forEach { addPathSegment(it) }
            query.forEach { (k, v) -> addQueryParameter(k, v) }
        }.build()
        val builder = Request.Builder().url(url)
        // header replaces any earlier value that has the same name, so each header name appears at
        // most once.
        identity.buildHeaders(token).forEach { (k, v) -> builder.header(k, v) }
        return builder
    }
}
