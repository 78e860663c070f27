package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import androidx.media3.common.C
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Turns on the embedded text track [id] ("group_track"); when no such track exists the player
 * is only told to prefer [lang]. An empty [id] (the panel's "Off") turns the text tracks off.
 */
internal fun applySubtitleTrack(exoPlayer: ExoPlayer?, id: String, lang: String?) {
    if (exoPlayer == null) return
    val params = exoPlayer.trackSelectionParameters.buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, id.isEmpty())
    // Ids are "group_track" as extractEmbeddedSubtitles builds them.
    val group = exoPlayer.currentTracks.groups.getOrNull(id.substringBefore('_').toIntOrNull() ?: -1)
    val index = id.substringAfter('_').toIntOrNull() ?: -1
    if (group != null && group.type == C.TRACK_TYPE_TEXT && index in 0 until group.length) {
        params.setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, index))
    } else if (lang != null) {
        params.setPreferredTextLanguage(lang)
    }
    exoPlayer.trackSelectionParameters = params.build()
}

/**
 * Fetches the add-on subtitle at [url] into the cache and returns its cues, which the player's own
 * overlay draws; the embedded text tracks are switched off. Null when the download fails.
 */
internal suspend fun selectSubtitleTrackById(
    exoPlayer: ExoPlayer?,
    url: String?,
    urlToIndex: Map<String, Int>,
    context: Context,
): List<SubtitleCue>? {
    if (url == null) return null
    val ready = withContext(Dispatchers.IO) { downloadAndApplyAddonSubtitleBlock(urlToIndex, url, context) }
    if (!ready) return null
    exoPlayer?.let {
        it.trackSelectionParameters = it.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
            .build()
    }
    return withContext(Dispatchers.IO) { parseSubtitleCues(context, urlToIndex[url]) }
}
