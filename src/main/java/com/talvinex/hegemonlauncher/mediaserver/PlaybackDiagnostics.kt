package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.common.UrlRedactor

/**
 * Builds a copy-and-paste friendly report of a failed media server playback, one entry per line.
 * Error texts and server body snippets are redacted and shortened (see [redactAndTruncate]).
 */
object PlaybackDiagnostics {

    private const val MAX_BODY = 400

    // Token-like keys as query params, headers or JSON: the key, the separator (':' or '=',
    // optionally quoted), then the value up to a terminator (&, whitespace, ", ', ',', ;, }).
    private val TOKEN_TEXT = Regex(
        """(?i)(x-plex-token|x-emby-token|api_key|apikey|accesstoken|token)(["']?\s*[=:]\s*["']?)([^&\s"',;}]+)""",
    )

    fun buildReport(info: PlaybackFailure): List<String> {
        val lines = mutableListOf<String>()
        lines += "===== Hegemon: media server playback failed ====="
        lines += "app=${info.appVersion} device=${info.device}"
        // A blank server version prints "?", the same as null. Type and name fall back only on
        // null.
        lines += "server=${info.serverType ?: "?"} name=\"${info.serverName ?: "?"}\" version=${info.serverVersion?.ifBlank { "?" } ?: "?"}"
        info.connection?.let { lines += "server check: $it" }
        info.item?.let { lines += "item on server: $it" }
        lines += "mode=${describeUrlMode(info.url)}"
        lines += "url=${UrlRedactor.redactQuery(info.url)}"
        lines += "player: ${info.errorName} (${info.errorCode}) state=${info.playerState} position=${info.positionMs}ms duration=${info.durationMs}ms"
        info.message?.let { lines += "message: ${redactAndTruncate(it)}" }
        info.causes.forEachIndexed { i, c -> lines += "cause[$i]: ${redactAndTruncate(c)}" }
        // The player's HTTP headers and body are reported only when a status code is present.
        if (info.httpCode != null) {
            lines += "player http response: ${info.httpCode}${info.httpMessage?.takeIf { it.isNotBlank() }?.let { " $it" } ?: ""}"
            if (info.httpHeaders.isNotEmpty()) lines += "player http headers: " + info.httpHeaders.entries.joinToString(", ") { "${it.key}=${it.value}" }
            info.httpBody?.takeIf { it.isNotBlank() }?.let { lines += "player http body: ${redactAndTruncate(it)}" }
        }
        // When a probe has an error, only the error line is written and its code, headers and body
        // are left out.
        info.probe?.let { p ->
            if (p.error != null) lines += "probe (our own request to the same URL): failed after ${p.tookMs}ms: ${redactAndTruncate(p.error)}"
            else {
                lines += "probe (our own request to the same URL): HTTP ${p.code} in ${p.tookMs}ms"
                if (p.headers.isNotEmpty()) lines += "probe headers: " + p.headers.entries.joinToString(", ") { "${it.key}=${it.value}" }
                p.snippet?.takeIf { it.isNotBlank() }?.let { lines += "probe body: ${redactAndTruncate(it)}" }
            }
        }
        info.altProbe?.let { a ->
            if (a.error != null) lines += "alt probe (HLS transcode of the same file): failed after ${a.tookMs}ms: ${redactAndTruncate(a.error)}"
            else {
                lines += "alt probe (HLS transcode of the same file): HTTP ${a.code} in ${a.tookMs}ms"
                if (a.headers.isNotEmpty()) lines += "alt probe headers: " + a.headers.entries.joinToString(", ") { "${it.key}=${it.value}" }
                a.snippet?.takeIf { it.isNotBlank() }?.let { lines += "alt probe body: ${redactAndTruncate(it)}" }
            }
        }
        info.headersProbe?.let { h ->
            if (h.error != null) lines += "probe with Plex client headers (same URL): failed after ${h.tookMs}ms: ${redactAndTruncate(h.error)}"
            else {
                lines += "probe with Plex client headers (same URL): HTTP ${h.code} in ${h.tookMs}ms"
                if (h.headers.isNotEmpty()) lines += "probe with Plex client headers: headers: " + h.headers.entries.joinToString(", ") { "${it.key}=${it.value}" }
                h.snippet?.takeIf { it.isNotBlank() }?.let { lines += "probe with Plex client headers: body: ${redactAndTruncate(it)}" }
            }
        }
        info.variantProbes.forEach { (label, p) ->
            if (p.error != null) {
                lines += "variant [$label]: failed after ${p.tookMs}ms: ${redactAndTruncate(p.error)}"
            } else {
                // Only these two headers are shown for variants, looked up by exact lowercase key.
                val ct = p.headers["content-type"]?.let { ", type=$it" } ?: ""
                val cr = p.headers["content-range"]?.let { ", range=$it" } ?: ""
                lines += "variant [$label]: HTTP ${p.code} in ${p.tookMs}ms$ct$cr"
            }
        }
        // Full chain, one line per hop, no cap on count.
        info.hlsChain.forEach { lines += "hls chain: $it" }
        lines += "===== end ====="
        return lines
    }

    /** Labels the URL by pattern: HLS playlists and transcode endpoints count as
     *  "HLS (transcode)", anything else as "DIRECT". */
    fun describeUrlMode(url: String): String =
        when {
            // Both checks give the same label, so their order does not change the result.
            url.contains(".m3u8", ignoreCase = true) -> "HLS (transcode)"
            // A transcode endpoint without .m3u8 is still an adaptive transcode.
            url.contains("/transcode/", ignoreCase = true) -> "HLS (transcode)"
            else -> "DIRECT"
        }

    /** Reduces [raw] to one line with tokens redacted, cut to [maxLen] characters with an
     *  ellipsis. */
    fun redactAndTruncate(raw: String?, maxLen: Int = MAX_BODY): String {
        // A null input yields an empty string.
        val tokenRedacted =
            (raw ?: "").replace(TOKEN_TEXT) { m -> "${m.groupValues[1]}${m.groupValues[2]}***" }
        // Runs of whitespace, including newlines, become one space, so multi-line bodies or stack
        // texts stay on one report line.
        val squashed = tokenRedacted.replace(Regex("\\s+"), " ").trim()
        // A 500-character line with maxLen 400 keeps its first 400 characters plus "…", so the
        // result is 401 characters long.
        return if (squashed.length > maxLen) squashed.take(maxLen) + "…" else squashed
    }
}
