package com.talvinex.hegemonlauncher.mediaserver.discovery

/** Reads a Plex GDM reply ("key: value" lines) into (uid, name, url). */
internal object GdmParser {
    /** Null for replies without the Plex media-server marker or without a resource identifier. */
    fun parse(text: String, host: String): Triple<String, String, String>? {
        if (!text.contains("plex/media-server", ignoreCase = true)) return null
        val values = text.lineSequence()
            .mapNotNull { line ->
                val separator = line.indexOf(':')
                if (separator < 0) null else line.take(separator).trim().lowercase() to line.substring(separator + 1).trim()
            }
            .toMap()
        val uid = values["resource-identifier"]?.takeIf { it.isNotBlank() } ?: return null
        // A missing, non-numeric or out-of-range port falls back to 32400.
        val port = values["port"]?.toIntOrNull()?.takeIf { it in 1..65535 } ?: 32400
        val name = values["name"]?.takeIf { it.isNotBlank() } ?: "Plex"
        return Triple(uid, name, "http://$host:$port")
    }
}
