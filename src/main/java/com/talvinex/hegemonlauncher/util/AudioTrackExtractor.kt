package com.talvinex.hegemonlauncher.util

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.ExoPlayer

/**
 * Extracts audio track metadata from ExoPlayer's current tracks.
 *
 * A single audio track group may contain multiple tracks (e.g. multi-language
 * or multi-codec streams). Each non-commentary track in each group becomes an [AudioTrack].
 */
fun collectAudioTracks(exoPlayer: ExoPlayer): ArrayList<AudioTrack> {
    // Tracks come out in player group order, then track order within each group.
    val tracks = arrayListOf<AudioTrack>()

    exoPlayer.currentTracks.groups.forEachIndexed { groupIndex, group ->
        if (group.mediaTrackGroup.type == C.TRACK_TYPE_AUDIO) {
            for (trackIndex in 0 until group.length) {
                val format = group.getTrackFormat(trackIndex)

                // A missing language becomes "und" before normalization, so lang is never null.
                val lang = SubtitleLanguages.toTwoLetterCode(format.language ?: "und")

                // --- Channel layout ---
                // ExoPlayer Format.channelCount is the raw channel count.
                // Common mappings:  1 → Mono,  2 → Stereo,  6 → 5.1,  8 → 7.1
                val channels = when (format.channelCount) {
                    // Counts other than 1, 2, 6 and 8, e.g. 3, fall through to "3 channels".
                    1 -> "Mono"
                    2 -> "Stereo"
                    6 -> "5.1 Surround"
                    8 -> "7.1 Surround"
                    Format.NO_VALUE -> null
                    else -> "${format.channelCount} channels"
                }

                // --- Codec ---
                // sampleMimeType gives MIME strings like "audio/ac3", "audio/eac3",
                // "audio/vnd.dts", "audio/mp4a-latm", etc.
                // We map them to human-readable labels.
                val codec = format.sampleMimeType?.let { mime ->
                    when (mime) {
                        // Unlisted MIME types use their subtype upper-cased, e.g. "audio/x-foo"
                        // becomes "X-FOO". A null MIME type leaves codec null.
                        MimeTypes.AUDIO_AC3 -> "AC3"
                        MimeTypes.AUDIO_E_AC3 -> "EAC3"
                        MimeTypes.AUDIO_TRUEHD -> "TrueHD"
                        MimeTypes.AUDIO_DTS -> "DTS"
                        MimeTypes.AUDIO_DTS_HD -> "DTS-HD"
                        MimeTypes.AUDIO_AAC -> "AAC"
                        MimeTypes.AUDIO_MPEG -> "MP3"
                        MimeTypes.AUDIO_FLAC -> "FLAC"
                        MimeTypes.AUDIO_OPUS -> "Opus"
                        MimeTypes.AUDIO_VORBIS -> "Vorbis"
                        else -> mime.substringAfter("/").uppercase()
                    }
                }

                // --- Bitrate (kbps) ---
                // Format.bitrate is in bits/sec; -1 means unknown.
                val bitrateKbps = if (format.bitrate > 0) {
                    // Integer division truncates: 127999 bit/s gives 127 kbps. A value of 0 is
                    // treated as unknown as well.
                    format.bitrate / 1000
                } else {
                    null
                }

                // --- Commentary label ---
                // Some releases use the ExoPlayer format label to indicate
                // "Director Commentary", "Producer Commentary", etc.
                val label = format.label

                // Skip commentary, director and producer tracks.
                if (label != null && (
                        label.contains("commentary", ignoreCase = true) ||
                        label.contains("director", ignoreCase = true) ||
                        label.contains("producer", ignoreCase = true)
                    )
                ) {
                    // Matching is a case-insensitive substring test, so any label containing
                    // "Director" or "Producer" is dropped, whatever else it says.
                    continue
                }

                // The id joins group and track index, e.g. "2_0", so it stays unique across
                // groups. trackIndex holds only the group index.
                tracks.add(
                    AudioTrack(
                        id = "${groupIndex}_$trackIndex",
                        lang = lang,
                        label = label,
                        channels = channels,
                        codec = codec,
                        bitrate = bitrateKbps,
                        trackIndex = groupIndex,
                    ),
                )
            }
        }
    }

    return tracks
}
