/*
 * Turns a server media version into a StreamItem and holds the label helpers that
 * ServerTechSummary also uses. toStreamItem picks the direct or HLS URL by play mode and builds
 * addonId from ADDON_PREFIX plus the server uid. It fills the quality, HDR, codec, audio and size
 * fields from the label functions. The remaining helpers read a server uid back from an addonId,
 * or a media-source or item id from a URL's query parameters.
 */
package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.data.addon.StreamItem
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.util.Locale

object StreamItemMapper {
    /**
     * toStreamItem writes addonId as this prefix plus the server uid, and stripAddonPrefix removes
     * it again.
     */
    const val ADDON_PREFIX = "mediaserver:"

    /** Builds a stream item for a server media version in the given play mode. */
    fun toStreamItem(
        type: ServerType,
        serverUid: String,
        serverName: String,
        version: MediaVersion,
        mode: PlayMode,
        urls: StreamUrls,
    ): StreamItem {
        // Any mode other than DIRECT uses the HLS URL; sourceType below follows the same test.
        val url = if (mode == PlayMode.DIRECT) urls.direct else urls.hls
        // A blank version name falls back to the server name for the title.
        val name = version.name.ifBlank { serverName }
        return StreamItem(
            url = url,
            title = name,
            size = sizeLabel(version.sizeBytes),
            seeders = 0,
            addonName = "${serverLabel(type)} — $serverName",
            addonId = "$ADDON_PREFIX$serverUid",
            quality = resolutionLabel(version.width, version.height),
            hdrInfo = hdrLabel(version.videoRange),
            audioFormat = formatAudio(version.audioCodec, version.audioTitle),
            isCached = true,
            codec = videoCodecLabel(version.videoCodec),
            sourceType = if (mode == PlayMode.DIRECT) "Direct" else "Transcode",
            releaseGroup = "",
            container = version.container.substringBefore(',').trim().uppercase(),
            isLocalServer = true,
            serverUid = serverUid,
            serverType = type.name,
            serverName = serverName,
            resolution = if (version.width > 0 && version.height > 0) "${version.width}×${version.height}" else "",
            bitrate = if (version.bitrate > 0) String.format(java.util.Locale.US, "%.1f Mbps", version.bitrate / 1_000_000.0) else "",
            audioDetail = version.audioTitle.ifBlank {
                // Used only when the audio title is blank. The mapping matches
                // ServerTechSummary's, except that zero channels gives an empty string here.
                when (version.audioChannels) {
                    6 -> "5.1"
                    8 -> "7.1"
                    2 -> "2.0"
                    1 -> "1.0"
                    0 -> ""
                    else -> "${version.audioChannels} ch"
                }
            },
            audioLanguages = version.audioLanguages,
            subtitleLanguages = version.subtitleLanguages,
        )
    }

    /**
     * This `when` has no else branch, so adding a ServerType constant stops compilation until it
     * gets a label here.
     */
    fun serverLabel(type: ServerType): String = when (type) {
        ServerType.JELLYFIN -> "Jellyfin"
        ServerType.EMBY -> "Emby"
        ServerType.PLEX -> "Plex"
        ServerType.SHARE -> "SMB"
    }

    /**
     * Tiers are tested from the top, and either dimension can reach one. 1920×800 gives "1080p"
     * through its width; 3840×1600 gives "4K". Any positive size below 720p is "480p", and 0×0
     * gives "".
     */
    fun resolutionLabel(width: Int, height: Int): String = when {
        height >= 2000 || width >= 3600 -> "4K"
        height >= 1000 || width >= 1800 -> "1080p"
        height >= 650 || width >= 1200 -> "720p"
        height > 0 || width > 0 -> "480p"
        else -> ""
    }

    /**
     * The HDR10+ test must come before HDR10, because "HDR10PLUS" also contains "HDR10". Any other
     * non-blank value that isn't SDR or UNKNOWN, e.g. "HLG", becomes the generic "HDR".
     */
    fun hdrLabel(range: String): String {
        val r = range.uppercase()
        return when {
            r.isBlank() || r == "SDR" || r == "UNKNOWN" -> ""
            r.contains("DOVI") || r.contains("DOLBY") -> "Dolby Vision"
            r.contains("HDR10PLUS") || r.contains("HDR10+") -> "HDR10+"
            r.contains("HDR10") -> "HDR10"
            else -> "HDR"
        }
    }

    /**
     * The display title is checked before the codec, so an EAC3 or TrueHD track whose title
     * mentions Atmos is labelled "Atmos". An unlisted codec is upper-cased, e.g. "opus" → "OPUS";
     * blank input gives "".
     */
    fun formatAudio(codec: String, displayTitle: String): String {
        val c = codec.lowercase(); val t = displayTitle.lowercase()
        return when {
            t.contains("atmos") -> "Atmos"
            c == "truehd" || t.contains("truehd") -> "TrueHD"
            t.contains("dts:x") || t.contains("dts-x") -> "DTS-X"
            t.contains("dts-hd") || t.contains("dts hd") -> "DTS-HD"
            c == "dts" || c == "dca" -> "DTS"
            c == "eac3" -> "EAC3"
            c == "ac3" -> "AC3"
            c == "aac" -> "AAC"
            c.isNotBlank() -> c.uppercase()
            else -> ""
        }
    }

    /**
     * Only the listed codecs are renamed ("h264" → "AVC"); any other value is upper-cased, e.g.
     * "mpeg2video" → "MPEG2VIDEO".
     */
    fun videoCodecLabel(codec: String): String = when (codec.lowercase()) {
        "h265", "hevc" -> "HEVC"
        "h264" -> "AVC"
        "av1" -> "AV1"
        "vp9" -> "VP9"
        "" -> ""
        else -> codec.uppercase()
    }

    /**
     * Sizes use binary units and Locale.US, so the decimal separator is always a dot. Zero or
     * negative sizes give "".
     */
    fun sizeLabel(bytes: Long): String = when {
        bytes <= 0 -> ""
        // From exactly 1 GiB upward the size is shown in GB, e.g. 1_610_612_736 bytes → "1.5 GB".
        // Smaller sizes are rounded MB, so 1023.9 MiB shows as "1024 MB".
        bytes >= (1L shl 30) -> String.format(java.util.Locale.US, "%.1f GB", bytes / (1024.0 * 1024 * 1024))
        else -> String.format(java.util.Locale.US, "%.0f MB", bytes / (1024.0 * 1024))
    }

    /** Extract a media-source id (or the hegemonVersion parameter) from a stream URL. */
    fun parseMediaSourceId(electionUrl: String?): String? = electionUrl
        ?.toHttpUrlOrNull()?.let { url ->
            (url.queryParameter("MediaSourceId") ?: url.queryParameter("hegemonVersion"))
                ?.takeIf { it.isNotBlank() }
        }

    /** Extract the server uid from a server addonId. */
    fun stripAddonPrefix(addonId: String?): String? =
        addonId?.takeIf { it.startsWith(ADDON_PREFIX) }?.removePrefix(ADDON_PREFIX)
            ?.takeIf { it.isNotBlank() }

    /** Extract the mediaserver item id from the hegemonItem parameter of a URL. */
    fun parseHegemonItem(addonId: String?): String? = addonId
        ?.toHttpUrlOrNull()
        ?.queryParameter("hegemonItem")
        ?.takeIf { it.isNotBlank() }
}
