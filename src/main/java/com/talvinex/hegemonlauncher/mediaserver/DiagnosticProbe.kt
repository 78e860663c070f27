package com.talvinex.hegemonlauncher.mediaserver

/**
 * Result of a single diagnostic request: the HTTP code (null when there is none),
 * response headers, a body or error snippet, and the elapsed time.
 */
data class DiagnosticProbe(
    val code: Int?,
    val headers: Map<String, String>,
    val snippet: String?,
    val error: String?,
    val tookMs: Long,
)
