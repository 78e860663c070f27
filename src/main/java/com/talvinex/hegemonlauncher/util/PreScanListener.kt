package com.talvinex.hegemonlauncher.util

import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.Tracks

/**
 * A temporary [Player.Listener] used during pre-scan routines to collect track metadata.
 *
 * Once a [STATE_READY] state is reached, the listener inspects the audio track groups,
 * releases the temporary player and resumes the [continuation] with the best matching
 * [AudioTrackPreScanResult], or `null` when no audio track qualifies.
 */
class PreScanListener(
    private val continuation: kotlin.coroutines.Continuation<AudioTrackPreScanResult?>,
    private val preferredLanguages: List<String>,
    private val player: androidx.media3.exoplayer.ExoPlayer,
) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        // Only STATE_READY triggers the scan; other states leave the continuation suspended and
        // the player alive.
        if (state == Player.STATE_READY) {
            val audioGroups = player.currentTracks.groups.filter { trackGroup: Tracks.Group ->
                trackGroup.mediaTrackGroup.type == C.TRACK_TYPE_AUDIO
            }

            // Find first track matching preferred language
            var selectedTracks: Tracks.Group? = null
            var trackIndex = 0
            var trackLang: String? = null
            var trackLabel: String? = null
            // The fallback is the first non-commentary audio track in group order. A
            // preferred-language match anywhere replaces it.
            var preferredFound = false

            for (group in audioGroups) {
                for (i in 0 until group.length) {
                    val trackFormat = group.getTrackFormat(i)
                    val label = trackFormat.label

                    // && binds tighter than ||, so each substring test runs only on a non-null
                    // label. A track with a null label is never skipped.
                    if (label != null && label.contains("commentary", ignoreCase = true) ||
                        label != null && label.contains("director", ignoreCase = true) ||
                        label != null && label.contains("producer", ignoreCase = true)
                    ) {
                        // Ignore commentary tracks from being auto-selected
                        continue
                    }

                    val lang = SubtitleLanguages.toTwoLetterCode(trackFormat.language ?: "und")

                    // preferredLanguages must hold two-letter codes, because lang is normalized by
                    // toTwoLetterCode before this check.
                    if (lang in preferredLanguages) {
                        // Auto-select this group and exit early
                        selectedTracks = group
                        trackIndex = i
                        trackLang = lang
                        trackLabel = label
                        preferredFound = true
                        break
                    } else if (selectedTracks == null) {
                        // Store first track as fallback
                        selectedTracks = group
                        trackIndex = i
                        trackLang = lang
                        trackLabel = label
                    }
                }
                // The inner break only exits the track loop; this flag stops the group loop too.
                if (preferredFound) {
                    break
                }
            }

            // Release player immediately before resuming continuation
            player.release()

            // trackLang is set whenever selectedTracks is, so the !! below cannot fail.
            if (selectedTracks != null) {
                continuation.resumeWith(
                    Result.success(
                        AudioTrackPreScanResult(
                            trackGroup = selectedTracks,
                            trackIndex = trackIndex,
                            language = trackLang!!,
                            label = trackLabel,
                        ),
                    ),
                )
            } else {
                // Null means there were no audio groups, or only commentary, director or producer
                // tracks.
                continuation.resumeWith(Result.success(null))
            }
        }
    }
}
