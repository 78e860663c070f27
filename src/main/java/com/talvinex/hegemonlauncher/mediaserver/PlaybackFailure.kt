package com.talvinex.hegemonlauncher.mediaserver

/**
 * Everything observed when playback fails, collected for a diagnostics report.
 */
data class PlaybackFailure(
    val appVersion: String,
    val device: String,
    val serverType: String?,
    val serverName: String?,        // what the user named the server
    val serverVersion: String?,     // server's own version
    val url: String,                // final URL handed to the player
    val errorName: String,          // friendly name
    val errorCode: Int,             // player error code
    val message: String?,           // top-level exception message
    val causes: List<String>,       // inner causes in order
    val httpCode: Int?,             // HTTP code of the player's failing response
    val httpMessage: String?,
    val httpHeaders: Map<String, String>,  // headers from the player's failing response
    val httpBody: String?,          // player's error response body, if present
    val positionMs: Long,
    val durationMs: Long,
    val playerState: String,
    val probe: DiagnosticProbe?,  // our own request to the same URL
    val connection: String?,       // result of the server check
    val item: String?,            // resolved item on server

    /** Probe of an HLS transcode of the same file. */
    val altProbe: DiagnosticProbe?,
    /** Probe of the same URL with Plex client headers. */
    val headersProbe: DiagnosticProbe?,
    /** HLS chain, one entry per hop. */
    val hlsChain: List<String>,
    /** Labelled probes of variants of the request. */
    val variantProbes: List<Pair<String, DiagnosticProbe>>,
)
