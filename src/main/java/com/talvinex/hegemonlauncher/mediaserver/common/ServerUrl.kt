package com.talvinex.hegemonlauncher.mediaserver.common

import com.talvinex.hegemonlauncher.mediaserver.ServerType
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Server-URL parsing shared by all backends.
 *
 * Accepts bare `host`, `host:port`, `ip`, or full `http(s)://`. A missing scheme
 * defaults to http for a private host and https for a public one.
 */
internal object ServerUrl {

    /**
     * @param type selects the default port when a bare private host has none
     *   (Plex → 32400; Jellyfin/Emby → 8096; Share → 445).
     */
    fun parseServerUrl(type: ServerType, input: String): HttpUrl? {
        val raw = input.trim()
        if (raw.isEmpty()) return null
        if (raw.any { it.isWhitespace() }) return null
        val base = if (raw.startsWith("http://", true) || raw.startsWith("https://", true)) {
            (try { raw.toHttpUrl() } catch (e: IllegalArgumentException) { null })
                ?: return null
        } else {
            val built = (try {
                "http://$raw".toHttpUrl()
            } catch (e: IllegalArgumentException) {
                null
            }) ?: return null
            if (PrivateHostPolicy.isPrivateHost(built.host)) {
                // Private/LAN host without explicit scheme: http + default type port.
                if (raw.contains(Regex(""))) built else built.newBuilder().port(
                    when (type) {
                        ServerType.PLEX -> 32400
                        ServerType.JELLYFIN, ServerType.EMBY -> 8096
                        ServerType.SHARE -> 445
                    },
                ).build()
            } else {
                // Public host, no scheme → https.
                (try {
                    "https://$raw".toHttpUrl()
                } catch (e: IllegalArgumentException) {
                    null
                }) ?: return null
            }
        }
        if (base.host.isEmpty()) return null
        val path = base.encodedPath.trimEnd('/')
        return base.newBuilder()
            .encodedPath(if (path.isEmpty()) "/" else path)
            .query(null).fragment(null).build()
    }
}
