package com.talvinex.hegemonlauncher.util

/**
 * Represents a single audio track read from a [Tracks.Group] that
 * contains audio tracks from the currently playing media.
 *
 * @property id       A stable unique identifier (derived from group index +
 *                    track index within the group).
 * @property lang     Two-letter language code (via [SubtitleLanguages.toTwoLetterCode]).
 * @property label    Optional human-readable label from the stream.
 * @property channels  Channel layout description (e.g. "Stereo", "5.1 Surround", "7.1 Surround").
 * @property codec     Short codec name (e.g. "AC3", "DTS", "EAC3", "TrueHD", "AAC").
 * @property bitrate   Bitrate in kbps, or null if unknown.
 * @property trackIndex Index of the [Tracks.Group] this track belongs to.
 */
data class AudioTrack(
    val id: String,
    val lang: String,
    val label: String?,
    val channels: String?,
    val codec: String?,
    val bitrate: Int?,
    val trackIndex: Int,
) {
    /**
     * Builds a descriptive one-line summary of this audio track
     * for the bottom details area.
     */
    val summary: String
        get() {
            // Example: lang "en", bitrate 640, codec "AC3" gives "EN • 640 kbps • AC3". Channels
            // and label never appear here.
            val sb = StringBuilder()
            sb.append(lang.uppercase())
            if (bitrate != null) sb.append(" • $bitrate kbps")
            if (codec != null) sb.append(" • $codec")
            return sb.toString()
        }

    /**
     * Display label used in the chip row and settings submenu.
     * Falls back to the upper-cased language code if no explicit label exists.
     */
    val displayLabel: String
        get() = buildString {
            // Example: label null, lang "de", channels "5.1 Surround" gives "DE (5.1 Surround)".
            append(label ?: lang.uppercase())
            if (channels != null) append(" ($channels)")
        }
}
