package com.talvinex.hegemonlauncher.mediaserver

import android.content.Context
import com.talvinex.hegemonlauncher.mediaserver.common.MediaServerHttp
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.common.await
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withTimeoutOrNull
import android.os.Build
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import androidx.media3.common.PlaybackException
import androidx.media3.datasource.HttpDataSource
import java.util.Locale
import java.util.UUID

/**
 * Diagnostics for media-server playback: the playback-failure hook ([onPlayerError]) and the
 * on-demand network probes ([probe], [hlsChain], [hlsLab], [plexVariants]).
 */
object MediaServerPlaybackDiagnostics {

    private const val TAG = "HegemonMS"

    /** Background scope for the failure reports started by [onPlayerError]. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Fixed header names worth surfacing in a probe (order as displayed). */
    private val INTERESTING_HEADERS = listOf(
        "content-type",
        "content-length",
        "content-range",
        "accept-ranges",
        "server",
        "www-authenticate",
        "location",
        "x-plex-protocol",
        "x-emby-error",
        "x-error",
    ).toSet()

    /**
     * Runs [hlsChain] against full-transcode variants of [url] (`directStream=0`, optionally with
     * a capped `videoBitrate`), each with a fresh `session` id, and prefixes every resulting line
     * with its variant label. Returns an empty list when the URL is invalid.
     */
    suspend fun hlsLab(url: String): List<String> {
        val httpUrl = url.toHttpUrlOrNull() ?: return emptyList()
        val variants = listOf(
            "full transcode (directStream=0)" to mapOf("directStream" to "0"),
            "full transcode 4000 kbps" to mapOf("directStream" to "0", "videoBitrate" to "4000"),
            "full transcode 2000 kbps" to mapOf("directStream" to "0", "videoBitrate" to "2000"),
            "full transcode 1000 kbps" to mapOf("directStream" to "0", "videoBitrate" to "1000"),
        )
        val lines = mutableListOf<String>()
        for ((label, params) in variants) {
            val builder = httpUrl.newBuilder()
            // Each variant gets its own 32-hex-character session id. setQueryParameter replaces
            // any session, directStream or videoBitrate already in the URL.
            builder.setQueryParameter("session", UUID.randomUUID().toString().replace("-", ""))
            for ((k, v) in params) {
                builder.setQueryParameter(k, v)
            }
            for (line in hlsChain(builder.build().toString())) {
                lines += "lab[$label] $line"
            }
        }
        return lines
    }

    /**
     * Fires one HTTP request and returns a compact summary — status, a handful of relevant
     * response headers, and the first 600 bytes of a textual body.
     *
     * The default shape is a "playback probe": `GET` with `Range: bytes=0-0`, fetching a
     * single byte so it's cheap. Variants (no Range header, extra headers, another client)
     * are selectable via the optional parameters.
     *
     * Returns `null` when the URL is invalid; a failed request yields a probe carrying the error.
     */
    suspend fun probe(
        url: String,
        extraHeaders: Map<String, String> = emptyMap(),
        rangeHeader: String? = "bytes=0-0",
        client: OkHttpClient = MediaServerHttp.client,
    ): DiagnosticProbe? {
        val httpUrl = url.toHttpUrlOrNull() ?: return null
        val started = System.currentTimeMillis()
        return try {
            val request = Request.Builder()
                .url(httpUrl)
                .apply {
                    if (rangeHeader != null) header("Range", rangeHeader)
                    // header() replaces any earlier value, so a "Range" entry in extraHeaders
                    // overrides rangeHeader.
                    extraHeaders.forEach { (k, v) -> header(k, v) }
                    get()
                }
                .build()
            client.newCall(request).await().use { resp ->
                val contentType = resp.header("Content-Type")
                val lowerType = (contentType ?: "").lowercase(Locale.ROOT)
                // Substring match on the lowercased Content-Type, so both
                // "application/vnd.apple.mpegurl" and "application/x-mpegurl" count as text. Other
                // bodies are never read; use{} closes them.
                val readText = listOf("text", "json", "xml", "mpegurl").any { lowerType.contains(it) }
                val bodyExcerpt = if (readText) {
                    val source = resp.body?.source()
                    if (source != null) {
                        val buffer = ByteArray(600)
                        // A single read, so the excerpt holds at most 600 bytes and may be shorter
                        // even when the body is longer.
                        val read = source.read(buffer)
                        if (read > 0) String(buffer, 0, read, Charsets.UTF_8) else null
                    } else null
                } else null
                // OkHttp header lookup ignores case. Keys are stored in the lowercase form used in
                // the set, and missing headers are left out.
                val headers = buildMap {
                    for (name in INTERESTING_HEADERS) {
                        resp.header(name)?.let { put(name, it) }
                    }
                }
                DiagnosticProbe(
                    code = resp.code,
                    headers = headers,
                    snippet = bodyExcerpt,
                    error = null,
                    tookMs = System.currentTimeMillis() - started,
                )
            }
        } catch (error: Exception) {
            DiagnosticProbe(
                code = null,
                headers = emptyMap(),
                snippet = null,
                error = "${error.javaClass.simpleName}: ${error.message ?: ""}",
                tookMs = System.currentTimeMillis() - started,
            )
        }
    }

    /**
     * Probes the full HLS chain — master playlist → first variant → first segment — parsing
     * relative URLs as it goes so we can tell exactly which link the connection dies on.
     * Returns the per-step lines collected up to the point where the chain stops.
     */
    suspend fun hlsChain(masterUrl: String): List<String> {
        val lines = mutableListOf<String>()

        // The chain stops at the first step that fails. Each step adds its own line, so the last
        // line shows where it died.
        val masterBody = fetch("master playlist", masterUrl, lines, headOnly = false)
            ?: return lines

        val variantUrl = firstEntryUrl(masterBody, masterUrl)
        if (variantUrl == null) {
            lines += "master playlist: no variant listed"
            return lines
        }

        val variantBody = fetch("variant playlist", variantUrl, lines, headOnly = false)
            ?: return lines

        val segUrl = firstEntryUrl(variantBody, variantUrl)
        if (segUrl == null) {
            lines += "variant playlist: no segment listed"
            return lines
        }

        // The segment is only sampled: Range bytes=0-1023, with at most 1 KB read.
        fetch("first segment", segUrl, lines, headOnly = true)

        return lines
    }

    /**
     * Probes a Plex playback URL in several request shapes — without Hegemon's own query
     * parameters, with different Range headers, over HTTP/1.1, with the X-Plex client
     * parameters in the query, with ExoPlayer-like and Plex-like headers, and with the token
     * only in a header — and returns each labelled result. Returns an empty list when the URL
     * is invalid or carries no `X-Plex-Token`.
     */
    suspend fun plexVariants(
        originalUrl: String,
        registry: MediaServerRegistry,
    ): List<Pair<String, DiagnosticProbe>> {
        val httpUrl = originalUrl.toHttpUrlOrNull() ?: return emptyList()
        // Every variant reuses this token, so without it nothing is probed.
        val token = httpUrl.queryParameter("X-Plex-Token") ?: return emptyList()
        val withoutOurs = httpUrl.newBuilder()
            .removeAllQueryParameters("hegemonVersion")
            .removeAllQueryParameters("hegemonItem")
            .build()
        val current = withoutOurs.toString()
        val clean = registry.plexIdentity().buildHeaders(token)

        val cleanClientParams = httpUrl.newBuilder()
            .removeAllQueryParameters("hegemonVersion")
            .removeAllQueryParameters("hegemonItem")
        for ((k, v) in clean) {
            // Client parameters from the rewritten identity are copied in; the token itself stays
            // as already set in the query.
            if (k.startsWith("X-Plex-", ignoreCase = true) && k != "X-Plex-Token") {
                cleanClientParams.setQueryParameter(k, v)
            }
        }
        val withCleanParams = cleanClientParams.build()

        // newBuilder() shares the base client's connection pool and settings and only pins the
        // protocol.
        val http11Client = MediaServerHttp.client.newBuilder()
            .protocols(listOf(Protocol.HTTP_1_1))
            .build()

        // Probes run one after another, in the order listed.
        val variants = mutableListOf<Pair<String, DiagnosticProbe>>()
        probe(current)?.let { variants += "without hegemon params" to it }
        probe(current, rangeHeader = "bytes=0-")?.let { variants += "without hegemon params, Range bytes=0-" to it }
        probe(current, rangeHeader = null)?.let { variants += "without hegemon params, no Range" to it }
        probe(current, client = http11Client)?.let { variants += "without hegemon params, HTTP/1.1" to it }
        probe(withCleanParams.toString())?.let { variants += "without hegemon params, X-Plex client params in query" to it }
        probe(
            current,
            rangeHeader = "bytes=0-",
            extraHeaders = mapOf(
                "Icy-MetaData" to "1",
                "Accept-Encoding" to "identity",
            ),
        )?.let { variants += "ExoPlayer-like headers (Icy-MetaData, identity)" to it }
        probe(
            current,
            extraHeaders = mapOf(
                "User-Agent" to "PlexMediaPlayer/4.0 (Android 11; AndroidTV)",
            ),
        )?.let { variants += "Plex-like User-Agent" to it }

        // The token is taken out of the query here and sent only as the X-Plex-Token header.
        val tokenOnly = httpUrl.newBuilder()
            .removeAllQueryParameters("hegemonVersion")
            .removeAllQueryParameters("hegemonItem")
            .removeAllQueryParameters("X-Plex-Token")
            .build()
        probe(
            tokenOnly.toString(),
            extraHeaders = mapOf("X-Plex-Token" to token),
        )?.let { variants += "token only in header" to it }

        return variants
    }

    /**
     * GETs one HLS playlist URL and appends a one-line summary to [lines]. With [headOnly] it
     * requests and reads just the first 1 KB. Returns the body of a successful full fetch,
     * null otherwise.
     */
    private suspend fun fetch(
        label: String,
        url: String,
        lines: MutableList<String>,
        headOnly: Boolean,
    ): String? {
        val httpUrl = url.toHttpUrlOrNull()
        if (httpUrl == null) {
            lines += "$label: invalid URL"
            return null
        }
        val started = System.currentTimeMillis()
        return try {
            val request = Request.Builder()
                .url(httpUrl)
                .apply {
                    if (headOnly) header("Range", "bytes=0-1023")
                }
                .get()
                .build()
            MediaServerHttp.client.newCall(request).await().use { resp ->
                val body: String? = if (headOnly) {
                    val source = resp.body?.source()
                    if (source != null) {
                        val hbuf = ByteArray(1024)
                        val n = source.read(hbuf)
                        (if (n < 0) 0 else n).toString() + " B read"
                    } else null
                } else {
                    // A full fetch reads the whole playlist into memory. Its length in chars is
                    // what the summary reports.
                    resp.body?.string()
                }
                val elapsed = System.currentTimeMillis() - started
                val summary = if (headOnly) {
                    body ?: ""
                } else {
                    "${body?.length ?: 0} chars"
                }
                val contentType = resp.header("Content-Type")
                lines += "$label: HTTP ${resp.code} in ${elapsed}ms, $summary, type=${contentType ?: ""}"
                // Error bodies are logged, truncated, only for full fetches, because a sampled
                // segment has no text body.
                if (!resp.isSuccessful && !headOnly) {
                    lines += "$label body: ${PlaybackDiagnostics.redactAndTruncate(body)}"
                }
                // Only a successful full fetch returns its body, which is what lets hlsChain go on
                // to the next step.
                if (!headOnly && resp.isSuccessful) body else null
            }
        } catch (error: Exception) {
            val elapsed = System.currentTimeMillis() - started
            lines += "$label: failed after ${elapsed}ms: ${error.javaClass.simpleName}: ${PlaybackDiagnostics.redactAndTruncate(error.message)}"
            null
        }
    }

    /**
     * Returns the first playlist entry — the first line that isn't blank and doesn't start
     * with `#` — resolved relative to [baseUrl]. Returns null when there's none.
     */
    private fun firstEntryUrl(playlistBody: String, baseUrl: String): String? {
        val entry = playlistBody.lineSequence()
            .map(String::trim)
            .firstOrNull { it.isNotEmpty() && !it.startsWith("#") }
            ?: return null
        return baseUrl.toHttpUrlOrNull()?.resolve(entry)?.toString()
    }

    /**
     * Diagnostic hook for playback failures: extracts the cause chain and any HTTP error
     * details from [error], then reports them in the background.
     */
    fun recordPlayerError(
        context: Context,
        error: PlaybackException,
        streamUrl: String?,
        routedAddonId: String?,
        positionMs: Long,
        durationMs: Long,
        playbackState: Int,
        currentUri: String?,
    ) {
        // No report at all when the stream was not routed to a media server.
        val serverUid = StreamItemMapper.stripAddonPrefix(routedAddonId) ?: return
        val url = currentUri ?: streamUrl ?: return

        // Walks up to eight levels of the cause chain; HTTP details come from the first
        // response-code error found in it.
        val extracted = try {
            // The cause chain is capped at eight entries, which also bounds a chain whose causes
            // loop back on each other.
            val chain = generateSequence<Throwable>(error) { it.cause }
                .take(8)
                .toList()
            val responseError = chain.filterIsInstance<HttpDataSource.InvalidResponseCodeException>().firstOrNull()
            val headers = responseError?.headerFields ?: emptyMap()
            // The first entry is the error itself, which the report already prints on its own
            // lines.
            val causes = chain.drop(1).map { "${it.javaClass.name}: ${it.message ?: ""}" }
            val httpHeaders = headers.entries.mapNotNull { (key, values) ->
                val lowerKey = key?.lowercase(Locale.ROOT)
                if (lowerKey != null && lowerKey in INTERESTING_HEADERS) {
                    lowerKey to (values ?: emptyList()).joinToString(",")
                } else {
                    null
                }
            }.toMap()
            val errBody = responseError?.responseBody
            val httpBody = if (errBody != null && errBody.isNotEmpty()) {
                String(errBody, Charsets.UTF_8).take(600)
            } else {
                null
            }
            // x and y are reported as the HTTP code and message.
            Extracted(causes, responseError?.responseCode, responseError?.responseMessage, httpHeaders, httpBody)
        } catch (failure: Throwable) {
            Extracted(emptyList(), null, null, emptyMap(), null)
        }

        // Unknown states are shown as their raw number.
        val stateName = when (playbackState) {
            1 -> "IDLE"
            2 -> "BUFFERING"
            3 -> "READY"
            4 -> "ENDED"
            else -> playbackState.toString()
        }
        // Only the application context is captured by the background report.
        val appContext = context.applicationContext

        scope.launch {
            onPlayerError(appContext, serverUid, url, error, extracted, positionMs, durationMs, stateName)
        }
    }

    /**
     * Builds a plain-text failure report for the playback diagnostic log.
     * Gathers whatever it can; individual extras may be null.
     */
    private suspend fun onPlayerError(
        app: Context,
        serverUid: String,
        url: String,
        error: PlaybackException,
        extracted: Extracted,
        positionMs: Long,
        durationMs: Long,
        state: String,
    ) {
        try {
            val registry = MediaServerRegistry.getOrCreate(app)
            val server = registry.serverByUid(serverUid)
            val source = server?.let { registry.createSource(it) }
            val item = StreamItemMapper.parseHegemonItem(url)

            // Connection state of the saved server, or the reason there is none.
            var infoText: String?
            if (source == null) {
                // A saved server without a source lacks a token or address; a null server means it
                // was removed.
                infoText = server?.let { "no usable connection (token or address missing)" }
                    ?: "server is no longer saved in Hegemon"
            } else {
                // Each server query is capped at 8 s, and a timeout is recorded as text instead of
                // leaving the field empty.
                infoText = withTimeoutOrNull(8000L) { collectConnectionInfo(source) }
                    ?: "no answer within 8s"
            }

            val fileApiData: String?
            if (source == null || item == null) {
                // Null when there is no source or the URL does not parse as a Hegemon item.
                fileApiData = null
            } else {
                fileApiData = withTimeoutOrNull(8000L) { collectFileApiData(source, item) }
                    ?: "no answer within 8s"
            }

            // For direct play, look up another playable URL for the item and probe it.
            var directProbe: String?
            if (source == null || item == null ||
                PlaybackDiagnostics.describeUrlMode(url) != "DIRECT"
            ) {
                directProbe = null
            } else {
                // A timeout here yields null rather than text, so no direct-play probe is made and
                // directPlayProbe stays null.
                directProbe = withTimeoutOrNull(8000L) { probePlayableUrl(source, item, url) }
            }
            val directResult = directProbe?.let { probe(it) }

            // For Plex, probe the failing URL again with the auth headers built
            // from the token it carries.
            var plexAuth: DiagnosticProbe?
            if (server?.type != "PLEX" || url.isBlank()) {
                plexAuth = null
            } else {
                plexAuth = null
                // The token comes from the URL's X-Plex-Token parameter; an unparseable URL or a
                // missing token leaves plexAuth null.
                val tokenB = url.toHttpUrlOrNull()?.queryParameter("X-Plex-Token")
                if (tokenB != null) {
                    val headers = registry.plexIdentity().buildHeaders(tokenB).toMutableMap()
                    // Accept is dropped from the Plex identity headers, so the probe sends the
                    // auth headers without it.
                    headers.remove("Accept")
                    plexAuth = probe(url, headers)
                }
            }

            val device = "${Build.MANUFACTURER} ${Build.MODEL} (Android ${Build.VERSION.RELEASE}, API ${Build.VERSION.SDK_INT})"
            val originalResult = probe(url)
            val hlsResult: List<String>
            // HLS chain analysis only applies to non-direct URLs.
            if (PlaybackDiagnostics.describeUrlMode(url) == "DIRECT") {
                hlsResult = emptyList()
            } else {
                hlsResult = hlsChain(url) + hlsLab(url)
            }

            val plexFix: List<Pair<String, DiagnosticProbe>>
            // Recovery probes run only for Plex direct-play URLs.
            if (server?.type != "PLEX" || PlaybackDiagnostics.describeUrlMode(url) != "DIRECT") {
                plexFix = emptyList()
            } else {
                plexFix = plexVariants(url, registry)
            }

            val data = PlaybackFailure(
                appVersion = "1.11.13",
                device = device,
                serverType = server?.type,
                serverName = server?.name,
                serverVersion = server?.version,
                url = url,
                errorName = error.errorCodeName,
                errorCode = error.errorCode,
                message = error.message,
                causes = extracted.causes,
                httpCode = extracted.httpCode,
                httpMessage = extracted.httpMessage,
                httpHeaders = extracted.httpHeaders,
                httpBody = extracted.httpBody,
                positionMs = positionMs,
                durationMs = durationMs,
                playerState = state,
                probe = originalResult,
                connection = infoText,
                item = fileApiData,
                altProbe = directResult,
                headersProbe = plexAuth,
                hlsChain = hlsResult,
                variantProbes = plexFix,
            )

            val lines = PlaybackDiagnostics.buildReport(data)
            for (line in lines) {
                AppLogger.w(TAG, line)
            }
        } catch (e: Exception) {
            AppLogger.w(TAG, "diagnostics failed: ${PlaybackDiagnostics.redactAndTruncate(e.message)}")
        }
    }

    /** The saved server's answer to a connection check. */
    private suspend fun collectConnectionInfo(source: MediaServerSource): String =
        when (val r = source.testConnection()) {
            is ConnectionResult.Ok -> "ok: ${r.info}"
            is ConnectionResult.Failed -> "failed: ${r.reason} ${r.detail.orEmpty()}"
        }

    /** The item as the server's API describes it: its versions, or why it could not be read. */
    private suspend fun collectFileApiData(source: MediaServerSource, item: String): String =
        when (val r = source.getItem(item)) {
            is Net.Err -> "error: ${r.reason} ${r.detail.orEmpty()}"
            is Net.Ok -> r.value?.let { m ->
                m.ref.title + ": " + m.versions.joinToString("; ") { v ->
                    "${v.key} ${v.container} ${v.videoCodec} ${v.width}x${v.height} ${v.bitrate}bps"
                }
            } ?: "item not found"
        }

    /** Another direct URL the server gives for the item, or null when it has none. */
    private suspend fun probePlayableUrl(source: MediaServerSource, item: String, url: String): String? {
        val match = (source.getItem(item) as? Net.Ok<RemoteMatch?>)?.value ?: return null
        return match.versions.map { source.resolveStreamUrls(match, it).direct }.firstOrNull { it != url }
    }

    /** Cause chain and HTTP error details pulled out of a playback error. */
    class Extracted(
        val causes: List<String>,
        val httpCode: Int?,
        val httpMessage: String?,
        val httpHeaders: Map<String, String>,
        val httpBody: String?,
    )
}
