/*
 * Turns one LAN discovery reply into a DiscoveredServer or null: Jellyfin and Emby replies go to
 * the discovery's parser, and Plex replies are parsed here.
 */
package com.talvinex.hegemonlauncher.mediaserver.discovery

import com.talvinex.hegemonlauncher.mediaserver.ServerType

class ServerReplyHandler(
    val discovery: LanDiscovery,
    private val kind: Int,
) : (LanDiscovery.Reply) -> DiscoveredServer? {
    // kind 0 handles Jellyfin replies, 1 Emby replies, anything else Plex replies
    override fun invoke(reply: LanDiscovery.Reply): DiscoveredServer? = when (kind) {
        0 -> discovery.parseServer(reply, ServerType.JELLYFIN)
        1 -> discovery.parseServer(reply, ServerType.EMBY)
        else -> {
            val address = reply.sender
            // Replies without the plex/media-server marker, in any letter case, are dropped as
            // null.
            val text = reply.text.takeIf { it.contains("plex/media-server", ignoreCase = true) } ?: return null
            // Reply lines are read as "key: value" pairs
            val values = text.lineSequence()
                .mapNotNull { line ->
                    val separator = line.indexOf(':')
                    // Only the first colon splits, so "Name: a:b" gives key "name" and value
                    // "a:b"; lines without a colon are skipped, and toMap keeps the last value of
                    // a repeated key.
                    if (separator < 0) null else line.take(separator).trim().lowercase() to line.substring(separator + 1).trim()
                }
                .toMap()
            val uid = values["resource-identifier"]?.takeIf { it.isNotBlank() } ?: return null
            // A missing, non-numeric or out-of-range port falls back to 32400, so "port: 0" gives
            // 32400.
            val port = values["port"]?.toIntOrNull()?.takeIf { it in 1..65535 } ?: 32400
            val name = values["name"]?.takeIf { it.isNotBlank() } ?: "Plex"
            DiscoveredServer(
                type = ServerType.PLEX,
                uid = uid,
                name = name,
                url = "http://${LanDiscovery.formatHostAddress(address)}:$port",
            )
        }
    }
}
