/*
 * Lists the embedded text subtitle tracks in the player's current tracks at the moment of the
 * call, and returns an empty list when there are none. Each text track, except one whose label
 * contains "[URL:", becomes an EmbeddedSubtitle with a two-letter language code, forced and
 * hearing-impaired flags, and an id built from its group and track positions.
 */
package com.talvinex.hegemonlauncher.util

import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer

/**
 * Extract embedded subtitle tracks from a player
 */
fun extractEmbeddedSubtitles(exoPlayer: ExoPlayer): ArrayList<EmbeddedSubtitle> {
    val result = arrayListOf<EmbeddedSubtitle>()
    
    val tracks = exoPlayer.currentTracks
    
    var groupIndex = 0
    for (group in tracks.groups) {
        // Counts every group, not only text ones, so ids match positions in tracks.groups; an
        // audio group at 0 and a text group at 1 gives "1_0".
        val currentGroupIndex = groupIndex++
        
        if (group.type == C.TRACK_TYPE_TEXT) {
            // Iterate through tracks in this group
            for (trackIndex in 0 until group.length) {
                val format = group.getTrackFormat(trackIndex)
                
                // Skip tracks whose label contains "[URL:"
                val label = format.label
                if (label?.contains("[URL:") == true) {
                    AppLogger.d("Skipping addon subtitle from embedded list (has [URL:): $label")
                    continue
                }
                
                // "und" has no mapping, so it stays "und" after conversion.
                val language = format.language ?: "und"
                
                // Convert 3-letter codes (eng, spa) to 2-letter codes (en, es)
                val languageCode2Letter = SubtitleLanguages.toTwoLetterCode(language)
                
                val isForced = (format.selectionFlags and C.SELECTION_FLAG_FORCED) != 0
                // Judged from the label alone, so a null label yields false.
                val isSDH = label?.contains("SDH", ignoreCase = true) == true ||
                            label?.contains("hearing impaired", ignoreCase = true) == true
                
                // Format: {groupIndex}_{trackIndex} e.g., "0_0", "0_1", "1_0"
                val trackKey = "${currentGroupIndex}_${trackIndex}"
                
                result.add(
                    EmbeddedSubtitle(
                        id = trackKey,
                        lang = languageCode2Letter, // Use normalized 2-letter code
                        label = label,
                        trackIndex = trackIndex,
                        forced = isForced,
                        hearingImpaired = isSDH
                    )
                )
            }
        }
    }
    
    AppLogger.d("Extracted ${result.size} embedded subtitle tracks: ${result.map { "${it.lang}(${it.label})" }}")
    return result
}
